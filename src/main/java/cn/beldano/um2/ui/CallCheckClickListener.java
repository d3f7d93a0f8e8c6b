/*
 * Flips the call checkbox on the newer settings screen when its row is clicked; setChecked
 * notifies the box's own change listener, if set, so any saving happens there.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 
 * 〈一句话功能简述〉切换呼叫选择框的选中状态
 * 
 */
final class CallCheckClickListener implements OnClickListener {

	final UMSystemSetting_New newSetting;
	
	CallCheckClickListener(UMSystemSetting_New p_setting){
		this.newSetting=p_setting;
	}
	
	@Override
	public final void onClick(View v) {
		if (newSetting.callCheck.isChecked()) {
			newSetting.callCheck.setChecked(false);
		} else {
			newSetting.callCheck.setChecked(true);
		}

	}

}
