/*
 * Flips the key-sound checkbox on the newer settings screen on click; setChecked then notifies the
 * box's change listener, which can store the new state.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 
 * 〈一句话功能简述〉处理点击按键声音选择框事件
 * 
 */
final class ToggleCheckBoxClickListener implements OnClickListener {
	final UMSystemSetting_New newSetting;
	
	ToggleCheckBoxClickListener(UMSystemSetting_New p_setting){
		this.newSetting=p_setting;
	}

	@Override
	public final void onClick(View v) {
		if (newSetting.bellCheck.isChecked()) {
			newSetting.bellCheck.setChecked(false);
		} else {
			newSetting.bellCheck.setChecked(true);
		}
	}

}
