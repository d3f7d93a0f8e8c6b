/*
 * Receives a broadcast and, only while MyApp's autoRunEnabled flag is set, posts an AutoRunTask to
 * a Handler on the receiving thread, so that work runs after onReceive has returned.
 */
package cn.beldano.um2.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.beldano.um2.data.MyApp;

/**
 * After boot, starts the service when auto-run is on.
 */
public class AutoRunBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (MyApp.instance.autoRunEnabled) {
			new Handler().post(new AutoRunTask(this, context));
		}
	}
}
