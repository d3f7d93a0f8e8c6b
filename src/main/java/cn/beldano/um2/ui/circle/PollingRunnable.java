/*
 * Runs on its own thread while shake.isActive is true, sending message what 0 to ShakeHandler
 * about once a second.
 */
package cn.beldano.um2.ui.circle;

import android.os.Message;

class PollingRunnable implements Runnable {
	final Circle_Shake shake;

	PollingRunnable(Circle_Shake circle_Shake) {
		this.shake = circle_Shake;
	}

	@Override
	public void run() {
		// ShakeHandler's case 0 sets isActive to false when a location is ready or when its tick
		// count passes 50, and that ends this loop.
		while (shake.isActive) {
			try {
				Message localMessage = shake.handler.obtainMessage();
				localMessage.what = 0;
				localMessage.sendToTarget();
				Thread.sleep(1000L);
			} catch (InterruptedException localInterruptedException) {
				localInterruptedException.printStackTrace();
			}
		}
	}
}
