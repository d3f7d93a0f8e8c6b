/*
 * Click listener that opens ActivateActivity, with the held ActivateMainActivity serving as both
 * the Intent context and the caller of startActivity.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class ActivateMainActivateListener implements View.OnClickListener
{
	final ActivateMainActivity activity;
	
	ActivateMainActivateListener(ActivateMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ActivateActivity.class);
		activity.startActivity(intent);
	}

}
