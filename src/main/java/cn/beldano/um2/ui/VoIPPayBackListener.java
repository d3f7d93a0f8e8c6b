/*
 * Click listener that makes an on-screen back button call VoIPPayActivity.onBackPressed, the same
 * as the system back key.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class VoIPPayBackListener implements
View.OnClickListener
{
	final VoIPPayActivity activity;
	
	VoIPPayBackListener(VoIPPayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
