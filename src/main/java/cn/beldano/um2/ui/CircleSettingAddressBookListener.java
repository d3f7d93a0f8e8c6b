/*
 * Switch listener that copies the address-book display toggle into the app's field and stores it
 * under isDisPlayAddressBook in the UM2config preferences.
 */
package cn.beldano.um2.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * 
  * 功能描述：1、是否显示通讯录点击监听
 */
final class CircleSettingAddressBookListener implements CompoundButton.OnCheckedChangeListener {
	final CircleSettingActivity activity;

	// 构造方法
	CircleSettingAddressBookListener(CircleSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor localEditor;
		
		if (isChecked)
		{
			activity.app.displayAddressBook=true;
		} else {
			activity.app.displayAddressBook=false;
		}
		// Mode 0 is private; commit writes synchronously, so the saved value matches the field
		// before the method returns.
		localEditor = activity.getSharedPreferences("UM2config", 0).edit();
		localEditor.putBoolean("isDisPlayAddressBook", activity.app.displayAddressBook);
		localEditor.commit();
		
	}
	
}
