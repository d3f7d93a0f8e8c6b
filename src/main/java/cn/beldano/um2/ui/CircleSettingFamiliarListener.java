/*
 * Switch listener that copies the familiar-people display toggle into the app's field and persists
 * it under isDisPlayFamiliarPeople in UM2config.
 */
package cn.beldano.um2.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * 
  * 功能描述：1、是否显示可能认识的人点击监听
 */
final class CircleSettingFamiliarListener implements CompoundButton.OnCheckedChangeListener {
	final CircleSettingActivity activity;

	// 构造方法
	CircleSettingFamiliarListener(CircleSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor localEditor;
		
		if (isChecked)
		{
			activity.app.displayFamiliar=true;
		} else {
			activity.app.displayFamiliar=false;
		}
		// Private mode 0; commit writes synchronously, so preference and field agree as soon as
		// the callback returns.
		localEditor = activity.getSharedPreferences("UM2config", 0).edit();
		localEditor.putBoolean("isDisPlayFamiliarPeople", activity.app.displayFamiliar);
		localEditor.commit();
		
	}
	
}
