/*
 * Handles the editor action from the activation code field of ActivateActivity. A key-down event
 * with action id KEYCODE_UNKNOWN starts activation, unless an activation is already running, and
 * then hides the soft keyboard.
 */
package cn.beldano.um2.ui;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 激活界面“请输入验证码”的编辑改变时的监听器
 * 
 *<p>用于用户从手机键盘输入回车或完成键，用于验证码对比及程序激活
 */
final class ActivateEditorActionListener implements TextView.OnEditorActionListener {
	final ActivateActivity activity;

	ActivateEditorActionListener(ActivateActivity activity) {
		this.activity = activity;
	}

	public final boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		if ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (actionId == KeyEvent.KEYCODE_UNKNOWN)) {
			// The countdown is set to 0 before doActivate runs. The keyboard is hidden even when
			// activation is skipped.
			if (!activity.activating) {
				activity.smsCountdown = 0;
				activity.doActivate();
			}//正在激活中，则不进行多次激活
			// hide virtual keyboard
			activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
		// Returning true consumes every editor action, including the ones the check above ignores.
		return true;
	}

}
