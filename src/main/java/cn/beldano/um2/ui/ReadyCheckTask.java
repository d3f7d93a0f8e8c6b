/*
 * Polls until the app reports contacts loaded, then posts arg1 1 to the activity's refresh handler
 * and cancels itself; earlier runs do nothing.
 */
package cn.beldano.um2.ui;

import android.os.Message;

import java.util.TimerTask;

final class ReadyCheckTask extends TimerTask {
	
	final AddressBookActivity activity;

	ReadyCheckTask(final AddressBookActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
		if (activity.app.contactsLoaded) {
			Message msg = activity.refreshHandler.obtainMessage();
			msg.arg1 = 1;
			msg.sendToTarget();
			cancel();
		}
	}
}
