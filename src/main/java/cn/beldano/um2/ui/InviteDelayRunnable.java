/*
 * Background timing for the invite view. After 500 ms it sends what 0 to activity.uiHandler, and
 * 2000 ms later what 1, so the view stays shown for about two seconds.
 */
package cn.beldano.um2.ui;

import android.os.Message;

/**
 * 动画线程。控制显示和隐藏
 */
final class InviteDelayRunnable implements Runnable {
	final InviteActivity activity;

	InviteDelayRunnable(InviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(500);
			Message msgB = activity.uiHandler.obtainMessage();
			msgB.what = 0;
			msgB.sendToTarget();

			Thread.sleep(2000);
			Message msgC = activity.uiHandler.obtainMessage();
			msgC.what = 1;
			// An interrupt during either sleep ends the sequence silently, and the hide message
			// may then never be sent.
			msgC.sendToTarget();
		} catch (Exception e) {

		}
	}

}
