/*
 * Switch listener that copies the frequently-used-numbers display toggle into the app's field and
 * persists it under isDisPlayConstantNum in UM2config.
 */
package cn.beldano.um2.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * 
  * 功能描述：1、是否显示常用号码点击监听
 */
final class CircleSettingConstantNumListener implements CompoundButton.OnCheckedChangeListener {
	final CircleSettingActivity activity;

	// 构造方法
	CircleSettingConstantNumListener(CircleSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor localEditor;
		
		if (isChecked)
		{
			activity.app.displayConstantNum=true;
		} else {
			activity.app.displayConstantNum=false;
		}
		// Private mode 0; the synchronous commit means the stored flag already equals the
		// in-memory one when the callback ends.
		localEditor = activity.getSharedPreferences("UM2config", 0).edit();
		localEditor.putBoolean("isDisPlayConstantNum", activity.app.displayConstantNum);
		localEditor.commit();
		
	}
	
}
