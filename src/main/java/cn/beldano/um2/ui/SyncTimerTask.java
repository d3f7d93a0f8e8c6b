/*
 * Timer task that waits for the app's contactsLoaded flag: the first run that sees it set sends
 * one message with arg1 = 1 to refreshHandler and cancels the task, so it fires once.
 */
package cn.beldano.um2.ui;

import android.os.Message;

import java.util.TimerTask;

final class SyncTimerTask extends TimerTask {

        final AddressBookActivity_Ver3 activity;

        SyncTimerTask(AddressBookActivity_Ver3 activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            if (activity.app.contactsLoaded) {
                Message message = activity.refreshHandler.obtainMessage();
				message.arg1 = 1;
				message.sendToTarget();
                cancel();
            }

        }
    }
