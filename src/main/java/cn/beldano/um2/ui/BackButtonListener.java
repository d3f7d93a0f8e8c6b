/*
 * Click handler for the one-contact call log screen that passes a button press to the activity's
 * normal back handling.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
	final CallOnePeopleAllLogActivity activity;

	BackButtonListener(CallOnePeopleAllLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
