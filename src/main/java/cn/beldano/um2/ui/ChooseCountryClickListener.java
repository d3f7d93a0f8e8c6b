/*
 * Opens the country chooser from the activation screen, but only while no activation is in
 * progress.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class ChooseCountryClickListener implements View.OnClickListener {
	final ActivateActivity activity;

	ChooseCountryClickListener(ActivateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// While activating is true the tap is ignored, so the country cannot be changed during
		// activation.
		if (!activity.activating) {
			Intent intent = new Intent(activity, ChooseCountryActivity.class);
			activity.startActivity(intent);
		}
	}
}
