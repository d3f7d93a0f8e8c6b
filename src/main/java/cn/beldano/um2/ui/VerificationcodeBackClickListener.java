/*
 * Forwards a click on the back view to Activate_VerificationcodeActivity's onBackPressed, so it
 * behaves like the system back key.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class VerificationcodeBackClickListener implements View.OnClickListener
{
	final Activate_VerificationcodeActivity activity;
	
	VerificationcodeBackClickListener(Activate_VerificationcodeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		activity.onBackPressed();
	}
}
