/*
 * One-shot timer task that sends pending contact changes unless the app already reports a server
 * sync, then cancels itself.
 */
package cn.beldano.um2.ui;

import java.util.TimerTask;

final class DelayedLoadTask extends TimerTask {
	
	final AddressBookActivity activity;

	DelayedLoadTask(final AddressBookActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
		if (!activity.app.serverSynced) {
			activity.app.sendContactChanges();
		}
		cancel();
	}
}
