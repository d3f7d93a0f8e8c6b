/*
 * Back button handler for the about screen: a click simply forwards to the activity's
 * onBackPressed.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class AboutBackClickListener implements View.OnClickListener {
	final AboutActivity activity;
	AboutBackClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
