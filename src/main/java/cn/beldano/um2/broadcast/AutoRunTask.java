/*
 * Runnable that, when run, logs a line and asks the stored context to start UMService through an
 * explicit intent.
 */
package cn.beldano.um2.broadcast;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.beldano.um2.service.UMService;

final class AutoRunTask implements Runnable {
	private final Context context;
	final AutoRunBroadcast owner;

	AutoRunTask(AutoRunBroadcast owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void run() {
		Log.i("AutoRunBroadcast", "autorun onReceive===========================");
		Intent intent = new Intent(context, UMService.class);
		intent.addFlags(268435456);
		// startService is asynchronous, so the service may not be running yet when run returns.
		context.startService(intent);
	}
}
