/*
 * Flips the vibrate checkbox on the newer settings screen when clicked; setChecked passes the
 * change to the box's own listener, which is where any saving happens.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 
 * 〈一句话功能简述〉处理点击震动选择框的相关操作
 * 
 */
final class VibrateCheckClickListener implements OnClickListener {
	final UMSystemSetting_New newSetting;
	
	VibrateCheckClickListener(UMSystemSetting_New p_setting){
		this.newSetting=p_setting;
	}

	@Override
	public final void onClick(View v) {
		if (newSetting.vibrateCheck.isChecked()) {
			newSetting.vibrateCheck.setChecked(false);
		} else {
			newSetting.vibrateCheck.setChecked(true);
		}
	}

}
