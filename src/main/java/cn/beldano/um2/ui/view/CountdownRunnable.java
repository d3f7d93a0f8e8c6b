/*
 * Background loop for LoadingDialog's countdown. It decrements the dialog's countdown field and
 * posts a result code to the dialog's handler. The handler then acts on the handler's own thread
 * and closes the dialog.
 */
package cn.beldano.um2.ui.view;

import android.os.Message;

final class CountdownRunnable implements Runnable {
	final LoadingDialog owner;

	CountdownRunnable(LoadingDialog loadingDialog) {
		this.owner = loadingDialog;
	}

	public final void run() {
		// ticks once per second; reports 0 on expiry, 1 when stopped early, -1 on error
		while (this.owner.running) {
			// A message is obtained on every pass but sent only from the branches that end the
			// countdown.
			Message msg = this.owner.handler.obtainMessage();
			try {
				// For example, a countdown of 10 takes ten one-second sleeps. The next pass sees 0
				// and posts what=0, roughly ten seconds after start.
				if (this.owner.countdown > 0) {
					if (this.owner.running) {
						Thread.sleep(1000L);
						this.owner.countdown -= 1;
					} else {
						// Reached only if running is cleared between the loop test and this check.
						msg.what = 1;
						msg.sendToTarget();
					}
				} else {
					this.owner.running = false;
					msg.what = 0;
					msg.sendToTarget();
				}
			} catch (Exception e) {
				this.owner.running = false;
				msg.what = -1;
				msg.sendToTarget();
			}
		}
	}
}
