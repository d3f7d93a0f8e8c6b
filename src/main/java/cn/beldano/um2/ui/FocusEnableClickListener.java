/*
 * Makes the verification code field focusable, including in touch mode, when clicked; the check
 * skips these calls once it already is.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class FocusEnableClickListener implements View.OnClickListener {
	
	final Activate_VerificationcodeActivity activity;

	FocusEnableClickListener(final Activate_VerificationcodeActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		if (!activity.verificationEdit.isFocusable()) {
			activity.verificationEdit.setFocusable(true);
			activity.verificationEdit.setFocusableInTouchMode(true);
		}
	}
}
