/*
 * Posts a what-0 message to the activity's handler about once a second for as long as active stays
 * true; an interrupted sleep is logged and the loop goes on.
 */
package cn.beldano.um2.ui.message;

import android.os.Message;

final class LocationPollRunnable implements Runnable {
	final LocationFromGaodeMap locationMap;

	LocationPollRunnable(LocationFromGaodeMap tp) {
		locationMap = tp;
	}

	@Override
	public final void run() {
		while (locationMap.active) {
			try {
				Message msg = locationMap.handler.obtainMessage();
				msg.what = 0;
				msg.sendToTarget();
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
