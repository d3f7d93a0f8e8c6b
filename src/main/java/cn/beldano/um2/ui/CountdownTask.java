/*
 * Each run of this timer step lowers the verification screen's shared countdown and posts it to
 * the activity's handler as arg2, with arg1 0. It cancels itself once the count reaches exactly
 * zero, so the count must start positive; from 60, the sixtieth run posts 0.
 */
package cn.beldano.um2.ui;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	
	final Activate_VerificationcodeActivity activity;

	CountdownTask(final Activate_VerificationcodeActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Message msg = activity.handler.obtainMessage();
		msg.arg1 = 0;
		activity.countdown--;
		msg.arg2 = activity.countdown;
		msg.sendToTarget();
		if (activity.countdown == 0)
			cancel();
	}
}
