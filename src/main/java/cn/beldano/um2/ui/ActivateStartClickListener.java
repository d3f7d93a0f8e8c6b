/*
 * Handles a tap on the start button of ActivateActivity by routing onward first and then
 * re-checking the startup state.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.R;

final class ActivateStartClickListener implements View.OnClickListener {
	final ActivateActivity activity;

	ActivateStartClickListener(ActivateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Clicks from any other view id fall through the switch and do nothing.
		switch (view.getId()) {
		case R.id.startBtn:
			this.activity.routeOnStart();
			this.activity.checkStartupState();
			break;
		}
	}
}
