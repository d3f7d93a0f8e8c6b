/*
 * Switches to the UM-contacts view. It shows umContainer, hides the enterprise and invite layouts,
 * sets loginPending and refreshing, and clears the search. It then cancels initTask and refreshes
 * the adapter with true.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.R;

/**
 * 切换到UM联系人显示，并清空搜索内容
 */
final class SearchOpenClickListener implements View.OnClickListener {
    final AddressBookActivity activity;

    SearchOpenClickListener(AddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.show(activity.umContainer);
        activity.hide(activity.enterpriseLayout);
        activity.hide(activity.inviteFriendsLayout);
        activity.loginPending = true;
        activity.refreshing = true;
        activity.searchEdit.setText("");
        AddressBookActivity.contactAdapter.initTask.cancel(false);
        AddressBookActivity.contactAdapter.refreshContacts(true);
        activity.umTabButton.setBackgroundResource(R.drawable.umlinkman_selected_addressbook);
        activity.allTabButton.setBackgroundResource(R.drawable.alllinkman_addressbook);
        // addContactView is bound again to addContactListener each time this view is opened.
        activity.addContactView.setOnClickListener(activity.addContactListener);
        activity.hide(activity.inviteFriendsLayout);
        activity.toggleKeyboard(view, false);
        // The list is scrolled to its top before scheduleRefresh and showAddMenu run.
        activity.contactsListView.setSelection(0);
        activity.scheduleRefresh();
        activity.showAddMenu();
    }
}
