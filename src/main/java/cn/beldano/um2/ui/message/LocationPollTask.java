/*
 * Posts a what -1 message to the map handler once a second while firstLoad is true; the handler
 * clears firstLoad when it stops waiting.
 */
package cn.beldano.um2.ui.message;

import android.os.Message;

final class LocationPollTask implements Runnable{
	final WebMapActivity owner;
	LocationPollTask(WebMapActivity owner){
		this.owner=owner;
	}
	@Override
	public void run() {
			// Sleeps between posts, so it must run on a background thread.
			while (owner.firstLoad) {
				try {
					Message m = owner.handler.obtainMessage();
						m.what = -1;
						m.sendToTarget();

						Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		  
	}
}
