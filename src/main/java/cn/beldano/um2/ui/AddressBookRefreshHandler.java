/*
 * Reacts to refresh messages for the address book activity, choosing by arg1, and after every
 * message asks the activity to schedule its next refresh.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;

final class AddressBookRefreshHandler extends Handler {

    final AddressBookActivity_Ver3 activity;

    AddressBookRefreshHandler(AddressBookActivity_Ver3 activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // arg1 1 closes the progress dialog; arg1 2 redraws the static contact adapter and the
        // group adapter, each only if it exists; any other value goes straight to the reschedule
        // below.
        switch (msg.arg1) {
            case 1:
                activity.progressDialog.dismiss();
                break;
            case 2:
                if (AddressBookActivity_Ver3.contactAdapter != null) {
                    AddressBookActivity_Ver3.contactAdapter.notifyDataSetChanged();
                }
                if (activity.groupAdapter != null) {
                    activity.groupAdapter.notifyDataSetChanged();
                    break;
                }
                break;
        }
        // Runs for every message, whatever arg1 held.
        activity.scheduleRefresh();
    }
}
