/*
 * Switch listener that copies the recommended-friends display toggle into the app's field and
 * persists it under isDisPlayRecommend in UM2config.
 */
package cn.beldano.um2.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * 
  * 功能描述：1、是否显示推荐朋友点击监听
 */
final class CircleSettingRecommendListener extends Object 
							implements CompoundButton.OnCheckedChangeListener {
	final CircleSettingActivity activity;

	// 构造方法
	CircleSettingRecommendListener(CircleSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor localEditor;
		
		if (isChecked)
		{
			activity.app.displayRecommend=true;
		} else {
			activity.app.displayRecommend=false;
		}
		// Private mode 0; commit is synchronous, so the preference already holds the new value by
		// the time this callback returns.
		localEditor = activity.getSharedPreferences("UM2config", 0).edit();
		localEditor.putBoolean("isDisPlayRecommend", activity.app.displayRecommend);
		localEditor.commit();
		
	}
	
}
