/*
 * Finishes activation once the selected server slot matches the configured host and port and
 * ActivateActivity is still in front. It then syncs contacts if they are not loaded yet, starts
 * status polling, starts UMService and sets it to network mode 2.
 */
package cn.beldano.um2.ui;

import android.content.Intent;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.service.UMService;

final class ActivateCheckRunnable implements Runnable {
	final ActivateActivity activity;

	ActivateCheckRunnable(ActivateActivity t) {
		activity = t;
	}

	public final void run() {
		// addressIndex % 3 picks one of three slots, so index 4 compares slot 1.
		if (activity.app.serverAddresses[MyApp.instance.addressIndex % 3].equals(activity.app.serverHosts[MyApp.instance.addressIndex % 3])
				&& activity.app.serverPort == activity.app.port && MyApp.currentActivity == activity) {
			if (!MyApp.instance.contactsLoaded)
				activity.app.syncContacts();
			activity.startStatusPolling();
			if (UMService.instance == null) {
				Intent intent = new Intent(activity, UMService.class);
				activity.startService(intent);
			}
			try {
				// Any exception from setNetworkMode is ignored, so it never escapes run().
				UMService.instance.setNetworkMode(2);
			} catch (Exception e) {
			}
		}
	}
}
