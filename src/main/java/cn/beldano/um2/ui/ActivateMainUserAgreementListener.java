/*
 * Click listener that opens UserAgreementActivity, with the held ActivateMainActivity serving as
 * both the Intent context and the caller of startActivity.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class ActivateMainUserAgreementListener implements View.OnClickListener
{
	final ActivateMainActivity activity;
	
	ActivateMainUserAgreementListener(ActivateMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, UserAgreementActivity.class);
		activity.startActivity(intent);
	}

}
