/*
 * Content observer that reloads the call log screen whenever the watched content changes. Its
 * callbacks go to a Handler created on the thread that builds the observer.
 */
package cn.beldano.um2.ui;

import android.database.ContentObserver;
import android.os.Handler;

final class CallLogObserver extends ContentObserver {
	final CallLogActivity activity;

	public CallLogObserver(CallLogActivity callLogActivity) {
		super(new Handler());
		activity = callLogActivity;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		activity.reloadCalls();
	}
}
