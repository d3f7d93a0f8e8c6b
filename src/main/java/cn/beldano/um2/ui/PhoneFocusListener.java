/*
 * When the phone number field loses focus, copies its text into the static phoneNumber of the
 * verification screen, which the send and verify listeners also read and set.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class PhoneFocusListener implements View.OnFocusChangeListener {
	
	final Activate_VerificationcodeActivity activity;
	
	PhoneFocusListener(final Activate_VerificationcodeActivity activity) {
		this.activity = activity;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			Activate_VerificationcodeActivity.phoneNumber = activity.numberEdit.getText().toString();
		}
	}
}
