/*
 * Click listener that asks the app to send a VoIP balance query, but only when the registry's
 * current contact has a nonzero index.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.data.ContactRegistry;

final class VoIPPayBalanceListener implements
View.OnClickListener
{
	final VoIPPayActivity activity;
	
	VoIPPayBalanceListener(VoIPPayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (ContactRegistry.getInstance().getCurrentContact().getIndex() != 0) {
			activity.app.sendVoIPBalanceQuery();
		}
	}

}
