/*
 * Drives activation retries and results for ActivateActivity. Message 2 is a retry tick: while
 * under three ticks, it either restarts activation when the server slot no longer matches, or
 * re-requests the leaf server and schedules the next tick 5 seconds later. Other messages carry a
 * result code in arg1.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.ToastUtil;

final class ActivateHandler extends Handler {
	final ActivateActivity activity;

	ActivateHandler(ActivateActivity t) {
		activity = t;
	}

	public final void handleMessage(Message message) {
		Log.v("mylog", "activate handler:" + message.what + message.arg1);
		if (message.what == 2) {
			// smsCountdown counts ticks, so values 1 and 2 retry and 3 shows the failure toast and
			// resets the buttons.
			activity.smsCountdown += 1;
			if (activity.smsCountdown < 3) {
				if (!activity.app.serverAddresses[MyApp.instance.addressIndex % 3]
						.equals(activity.app.serverHosts[MyApp.instance.addressIndex % 3])
						|| activity.app.serverPort != activity.app.port) {
					activity.doActivate();
				} else {
					activity.app.leafServer.sendLeafServerRequest();
					activity.handler.sendEmptyMessageDelayed(2, 5000L);
				}
			} else {
				ToastUtil.showShortToast(activity, activity.getString(R.string.activate_fail));
				activity.activating = false;
				activity.activateButton.setText(R.string.activate);
				activity.activateForeignButton.setText(R.string.activate);
			}
		} else {
			// arg1 4 resets the activation state and shows the number-already-used toast, while
			// arg1 3 opens MainActivity unless a restart is pending.
			if (message.arg1 == 4) {
				activity.activating = false;
				activity.activateButton.setText(R.string.activate);
				activity.activateForeignButton.setText(R.string.activate);
				ToastUtil.showLongToast(activity, activity.getString(R.string.activate_phone_num_used));
			} else if (message.arg1 == 3 && !activity.restartPending) {
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
			super.handleMessage(message);
		}
	}
}
