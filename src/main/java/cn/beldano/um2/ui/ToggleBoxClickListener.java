/*
 * Flips the auto-run checkbox on the newer settings screen when clicked; the box's own change
 * listener, if set, handles saving the new state.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 
 * 〈一句话功能简述〉有关是否自动开机的点击事件
 * 
 */
final class ToggleBoxClickListener implements OnClickListener {
	
	final UMSystemSetting_New newSetting;
	
	ToggleBoxClickListener(UMSystemSetting_New p_setting){
		this.newSetting=p_setting;
	}
	
	@Override
	public final void onClick(View v) {
		if (newSetting.autoRunCheck.isChecked()) {
			newSetting.autoRunCheck.setChecked(false);
		} else {
			newSetting.autoRunCheck.setChecked(true);
		}

	}

}
