/*
 * Timer task that adds one second to the call activity's duration on each run. Each run then posts
 * a message with arg1 11 to the activity's handler.
 */
package cn.beldano.um2.ui;

import android.os.Looper;
import android.os.Message;

import java.util.TimerTask;

final class CallTimerTask extends TimerTask {
	final CallActivity activity;

	CallTimerTask(CallActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		// If no handler exists yet, a Looper is prepared on this timer thread when it has none,
		// and only then does initHandler run.
		if (activity.handler == null) {
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			activity.initHandler();
		}
		CallActivity callActivity = activity;
		
		// durationMillis counts milliseconds, so each run adds 1000 ms.
		callActivity.durationMillis = callActivity.durationMillis + 1000;
		Message msg = activity.handler.obtainMessage();
		msg.arg1 = 11;
		msg.sendToTarget();
	}
}
