/*
 * Passes a button press on the call detail screen to the activity's normal back handling.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class BackClickListener3 implements View.OnClickListener {
	final CallDetailActivity activity;

	BackClickListener3(CallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
