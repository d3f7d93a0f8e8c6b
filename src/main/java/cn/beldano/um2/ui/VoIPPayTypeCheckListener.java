/*
 * Radio-group listener that stores the card type in VoIPPayActivity.flag, which the submit
 * listener later sends. Each of the three radios sets a fixed code, and any other id leaves flag
 * unchanged.
 */
package cn.beldano.um2.ui;

import android.widget.RadioGroup;

import cn.beldano.um2.R;

final class VoIPPayTypeCheckListener implements
RadioGroup.OnCheckedChangeListener
{
	final VoIPPayActivity activity;
	
	VoIPPayTypeCheckListener(VoIPPayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId){
		case R.id.type1_radio:
			activity.flag = 29; 
			break;
		case R.id.type2_radio:
			activity.flag = 36;
			break;
		case R.id.type3_radio:
			activity.flag = 37;
			break;
		}
	}

}
