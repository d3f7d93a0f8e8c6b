/*
 * Handles UI messages for AddressBookActivity by switching on msg.arg1, not msg.what. Code 1
 * dismisses the progress dialog and code 2 refreshes both list adapters. Codes 4 and 5 show the
 * invite layout when loginPending is set. Every message, including unknown codes, ends with a call
 * to scheduleRefresh().
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * UI消息处理器
 */
final class UiMessageHandler extends Handler {
    final AddressBookActivity activity;

    UiMessageHandler(AddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.arg1) {
        case 1:
            activity.progressDialog.dismiss();
            break;
        case 2:
            // Each adapter is checked for null before it is notified, so code 2 does nothing for
            // an adapter that does not exist yet.
            if (AddressBookActivity.contactAdapter != null) {
                AddressBookActivity.contactAdapter.notifyDataSetChanged();
            }
            if (activity.groupAdapter != null) {
                activity.groupAdapter.notifyDataSetChanged();
            }
            break;
        case 4:
            if (activity.loginPending) {
                activity.inviteFriendsLayout.setVisibility(View.VISIBLE);
            }
            break;
        case 5:
            if (activity.loginPending) {
                activity.inviteFriendsLayout.setVisibility(View.VISIBLE);
            }
            break;
        }
        activity.scheduleRefresh();
    }
}
