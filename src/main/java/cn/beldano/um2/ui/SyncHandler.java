/*
 * For any message, re-runs narrowSearch on the shared static contact adapter with the activity's
 * current label and needsRefresh, ignoring the message's fields.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;

final class SyncHandler extends Handler {

        final AddressBookActivity_Ver3 activity;

        SyncHandler(AddressBookActivity_Ver3 activity) {
            this.activity = activity;
        }

        @Override
        public final void handleMessage(Message msg) {
            AddressBookActivity_Ver3.contactAdapter.narrowSearch(activity.label, activity.needsRefresh);
            super.handleMessage(msg);
        }
    }
