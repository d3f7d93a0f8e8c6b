/*
 * Applies results to the verification-code screen by switching on msg.arg1. Case 0 drives the
 * resend countdown, using the seconds left in arg2. Cases 1 to 3 and 9 show toasts, and case 4
 * leaves for ActivateActivity. Cases 5 to 8 report a failed check and relabel the login button.
 * Case 10 shows the text in msg.obj and puts it into the code field. Cases 3, 6 and 9 all show the
 * shared MyApp.serverErrorMessage.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class VerificationcodeHandler extends Handler
{
	final Activate_VerificationcodeActivity activity;
	
	VerificationcodeHandler(Activate_VerificationcodeActivity activity)
	{
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg)
	{
		// Resolved on every message, including those whose case does not use it.
		int blue = activity.getResources().getColor(R.color.blue_call_text);
		switch(msg.arg1)
		{
			case 0://重新获取倒计时
				// arg2 holds the seconds left. For example, arg2 30 shows 30秒后重新获取 at size 10.
				// arg2 0 ends the countdown, re-enables the number field and the button, and sets
				// size 12.
				if(msg.arg2 != 0)
				{
					activity.getCodeButton.setText(msg.arg2 + "秒后重新获取");
					activity.getCodeButton.setTextColor(blue);
					activity.getCodeButton.setTextSize(10);
				}
				else
				{
					activity.numberEdit.setEnabled(true);
					activity.numberEdit.setFocusable(true);
					activity.numberEdit.setFocusableInTouchMode(true);
					activity.getCodeButton.setEnabled(true);
					activity.getCodeButton.setText("重新获取");
					activity.getCodeButton.setTextColor(blue);
					activity.getCodeButton.setTextSize(12);
				}
			break;
			case 1://验证码已发送
				Toast.makeText(activity, "验证码已发送，请注意查收", Toast.LENGTH_SHORT).show();
			break;
			case 2://验证码获取失败
				Toast.makeText(activity, "获取验证码失败", Toast.LENGTH_SHORT).show();
				// A failed request unlocks the number field and button again, the same way the end
				// of the countdown does.
				activity.numberEdit.setEnabled(true);
				activity.numberEdit.setFocusable(true);
				activity.numberEdit.setFocusableInTouchMode(true);
				activity.getCodeButton.setEnabled(true);
			break;
			case 3:
				Toast.makeText(activity, cn.beldano.um2.data.MyApp.serverErrorMessage, Toast.LENGTH_SHORT).show();
			break;
			case 4:
				// The keyboard is hidden before leaving, so it does not stay up over the next
				// screen.
				activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
				//跳转到激活界面
				Intent mainIntent = new Intent(activity, ActivateActivity.class);
				activity.startActivity(mainIntent);
				// Finishing after the start means back from ActivateActivity does not return to
				// this screen.
				activity.finish();
			break;
			case 5:
				Toast.makeText(activity, "验证失败", Toast.LENGTH_SHORT).show();
				activity.loginButton.setText("重新验证");
			break;
			case 6:
				Toast.makeText(activity, cn.beldano.um2.data.MyApp.serverErrorMessage, Toast.LENGTH_SHORT).show();
				activity.loginButton.setText("重新验证");
			break;
			case 7:
				//验证码不存在提示
				activity.codeTextView.setText("验证码不存在");
				activity.codeTextView.setVisibility(View.VISIBLE);
				// Cases 7 and 8 show their message inline in codeTextView rather than as a toast.
				activity.loginButton.setText("重新验证");
			break;
			case 8:
				//验证码已过期提示
				activity.codeTextView.setText("验证码已过期");
				activity.codeTextView.setVisibility(View.VISIBLE);
				activity.loginButton.setText("重新验证");
			break;
			case 9:
				Toast.makeText(activity, cn.beldano.um2.data.MyApp.serverErrorMessage, Toast.LENGTH_SHORT).show();
			break;
			case 10:
				String replyInfo = (String)msg.obj;
				ToastUtil.showShortToast(activity, replyInfo);
				// Concatenating "" turns a null obj into the text "null" rather than passing null
				// to setText.
				activity.verificationEdit.setText(replyInfo + "");
			break;
		}
		super.handleMessage(msg);
	}
}
