/*
 * Timer task that decrements the shared static OthersActivity.timerTaskIndex on each run and
 * cancels itself once it reaches zero.
 */
package cn.beldano.um2.ui;

import java.util.TimerTask;

final class CountdownTask2 extends TimerTask {
	final OthersActivity activity;

	CountdownTask2(OthersActivity t) {
		this.activity = t;
	}

	public final void run() {
		if (--OthersActivity.timerTaskIndex == 0)
			cancel();
	}
}
