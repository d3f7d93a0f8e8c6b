/*
 * Loads enterprise data and switches the address book to its UM tab. The tab backgrounds swap to
 * mark umTabButton as selected, loginPending and refreshing are set, the search text is cleared
 * and the keyboard is hidden.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.Logger;

/**
 * 加载企业数据并按当前列表模式切换显示
 */
final class ListModeClickListener implements View.OnClickListener {
    final AddressBookActivity activity;

    ListModeClickListener(AddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadEnterpriseData();
        activity.umTabButton.setBackgroundResource(R.drawable.umlinkman_selected_addressbook);
        activity.allTabButton.setBackgroundResource(R.drawable.alllinkman_addressbook);
        activity.loginPending = true;
        activity.refreshing = true;
        activity.searchEdit.setText("");
        activity.toggleKeyboard(view, false);
        activity.hide(activity.inviteFriendsLayout);
        Logger.info("列表模式:" + activity.expanded);
        // The adapter is refreshed with the current expanded value before loadContactList(false)
        // reloads the list.
        AddressBookActivity.contactAdapter.refreshContacts(activity.expanded);
        activity.loadContactList(false);
    }
}
