/*
 * Click listener that sends a tap to UserAgreementActivity.onBackPressed, the same as pressing the
 * system back key.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class UserAgreementBackListener implements View.OnClickListener {
	final UserAgreementActivity activity;
	
	UserAgreementBackListener(UserAgreementActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
