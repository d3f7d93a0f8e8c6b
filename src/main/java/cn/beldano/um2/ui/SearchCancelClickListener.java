/*
 * Clears the search and refreshes the contact adapter. When loginPending is set, it also switches
 * from the UM view back to the all-contacts view. In both cases it ends with
 * loadContactList(true).
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.R;

/**
 * 切换到全部联系人显示，并清空搜索内容
 */
final class SearchCancelClickListener implements View.OnClickListener {
    final AddressBookActivity activity;

    SearchCancelClickListener(AddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.loginPending) {
            activity.scheduleRefresh();
            activity.umContainer.setVisibility(View.VISIBLE);
            activity.enterpriseLayout.setVisibility(View.GONE);
            activity.inviteFriendsLayout.setVisibility(View.GONE);
            // loginPending is cleared before refreshContacts reads it, so this branch refreshes
            // the adapter with false.
            activity.loginPending = false;
            activity.refreshing = true;
            activity.searchEdit.setText("");
            // cancel(false) asks initTask to stop without interrupting a thread that is already
            // running it.
            AddressBookActivity.contactAdapter.initTask.cancel(false);
            AddressBookActivity.contactAdapter.refreshContacts(activity.loginPending);
            activity.umTabButton.setBackgroundResource(R.drawable.umlinkman_addressbook);
            activity.allTabButton.setBackgroundResource(R.drawable.alllinkman_selected_addressbook);
            activity.toggleKeyboard(activity.addressBookLayout, false);
            activity.contactsListView.setSelection(0);
            AddressBookActivity.setBackground(activity.addContactView, R.drawable.x_bg_btn_more);
            activity.showAddMenu();
        } else {
            // When loginPending is already false, only the search text and the adapter are reset.
            // Layouts and tab backgrounds are left as they are.
            activity.searchEdit.setText("");
            AddressBookActivity.contactAdapter.initTask.cancel(false);
            AddressBookActivity.contactAdapter.refreshContacts(activity.loginPending);
        }
        activity.loadContactList(true);
    }
}
