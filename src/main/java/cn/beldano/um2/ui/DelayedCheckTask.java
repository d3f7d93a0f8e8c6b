/*
 * One-shot timer task that sends the application's contact changes when serverSynced is false,
 * then cancels itself.
 */
package cn.beldano.um2.ui;

import java.util.TimerTask;

final class DelayedCheckTask extends TimerTask {
	
	private final MessageDetailActivity activity;

	DelayedCheckTask(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if(!activity.app.serverSynced){
			activity.app.sendContactChanges();
		}
		cancel();
	}
}
