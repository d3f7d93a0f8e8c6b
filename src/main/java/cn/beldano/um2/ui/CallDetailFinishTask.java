/*
 * One-shot timer task for the call detail screen. It logs the number and result code, clears the
 * add-button flag and posts a message that redraws the button. It starts a contact sync unless one
 * is already loading, then cancels itself.
 */
package cn.beldano.um2.ui;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

final class CallDetailFinishTask extends TimerTask {
	final CallDetailActivity activity;
	private final int resultCode;
	CallDetailFinishTask(CallDetailActivity activity, int resultCode) {
		super();
		this.activity = activity;
		this.resultCode = resultCode;
	}

	@Override
	public final void run() {
		Log.i("callDetailActivity",
				(new StringBuilder("number:")).append(activity.number)
						.append("=callDetailActivity resultCode:")
						.append(resultCode).toString());
		CallDetailActivity.clearShowAddButton(activity);
		Message msg = activity.handler.obtainMessage();
		// CallDetailHandler acts only on arg1 0, where it sets the edit image on addButton.
		msg.arg1 = 0;
		msg.sendToTarget();
		if (!activity.app.loadingContacts){
			activity.app.syncContacts();
		}
		cancel();
	}
}
