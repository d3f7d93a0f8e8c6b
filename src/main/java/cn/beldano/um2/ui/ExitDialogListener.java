package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;

/** * 确认退出对话框监听器 */
final class ExitDialogListener implements android.content.DialogInterface.OnClickListener{

	/** The activity. */
	final ActivateActivity activity;
	
	/**
	 * Instantiates a new exit dialog listener.
	 *
	 * @param activity the activity
	 */
	ExitDialogListener(ActivateActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// The app is cleaned up before it exits, whatever button index is passed.
		ToastUtil.cancelToast();
		SmsUtils.exitApp();
	}
	
}
