/*
 * Closes the verification code screen when its button is clicked, by finishing the activity it was
 * built with.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	
	final Activate_VerificationcodeActivity activity;
	
	CloseClickListener(final Activate_VerificationcodeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}

}
