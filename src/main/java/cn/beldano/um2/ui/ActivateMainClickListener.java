/*
 * Click handler that moves from the activation main screen to Activate_VerificationcodeActivity.
 * It does not finish the current screen, which stays underneath.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class ActivateMainClickListener implements View.OnClickListener
{
	final ActivateMainActivity activity;
	
	ActivateMainClickListener(ActivateMainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		Intent mainIntent = new Intent(activity, Activate_VerificationcodeActivity.class);
		activity.startActivity(mainIntent);
	}
}
