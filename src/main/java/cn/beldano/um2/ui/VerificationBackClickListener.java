/*
 * Forwards a click on the back view to the verification screen's onBackPressed, matching the
 * system back key.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class VerificationBackClickListener implements View.OnClickListener
{
	final Activate_VerificationCode activity;
	
	VerificationBackClickListener(Activate_VerificationCode activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		activity.onBackPressed();
	}
}
