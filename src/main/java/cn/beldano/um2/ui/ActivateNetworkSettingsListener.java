/*
 * Dialog button handler that opens the system wireless settings screen and then finishes
 * ActivateActivity.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 程序激活提示切换网络框的"确定"按键的监听事件
 * 
 * <p>用于打开设置界面激活网络
 */
final class ActivateNetworkSettingsListener implements DialogInterface.OnClickListener {
	final ActivateActivity activity;

	ActivateNetworkSettingsListener(ActivateActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		//激活手机网络\系统设置界面			
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// The settings screen runs in its own task. This activity finishes right after launching
		// it, so settings stays in front.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.finish();
	}
}
