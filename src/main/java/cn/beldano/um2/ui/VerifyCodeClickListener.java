/*
 * Submits the phone number and the typed verification code. When networkMode is not 2 it only
 * shows a toast. Otherwise it falls back to the number field if no number is stored and hides the
 * keyboard. It then sends both through the app's verification code handler and posts what 6 to the
 * activity's handler six seconds later.
 */
package cn.beldano.um2.ui;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class VerifyCodeClickListener implements View.OnClickListener {
	
	final Activate_VerificationcodeActivity activity;

	VerifyCodeClickListener(final Activate_VerificationcodeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if(activity.myApp.networkMode!=2) {
			ToastUtil.showShortToast(activity, cn.beldano.um2.data.MyApp.serverErrorMessage);
		} else {
			if (activity.phoneNumber == null || activity.phoneNumber.length() == 0) {
				activity.phoneNumber = activity.numberEdit.getText().toString();
			}

			activity.codeTextView.setVisibility(View.GONE);
			
			// This needs a focused view, since the window token is taken from getCurrentFocus().
			activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

			final String code = activity.verificationEdit.getText().toString();

			if (code.length() > 0 && activity.phoneNumber.length() > 0) {
				activity.loginButton.setText("正在验证...");
				activity.myApp.verificationCodeHandler.sendVerificationCode(activity.phoneNumber, code);
				Message msg = activity.handler.obtainMessage();
				msg.arg1 = 6;
				msg.what = 6;
				activity.handler.sendMessageDelayed(msg, 6 * 1000L);
			} else if (activity.phoneNumber.length() == 0) {
				Toast.makeText(activity, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!StringUtils.isMobileNumber(activity.phoneNumber)) {
				Toast.makeText(activity, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				activity.phoneNumber = null;
			} else if (code.length() == 0) {
				Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
