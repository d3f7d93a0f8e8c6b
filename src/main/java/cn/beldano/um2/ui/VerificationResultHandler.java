/*
 * Turns msg.arg1 into feedback for the Activate_VerificationCode screen. 0 hides the keyboard and
 * finishes the screen, and 1 to 3 show failure toasts. 4 reports a likely network failure and
 * relabels the verify button as 重新激活. Other values do nothing.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class VerificationResultHandler extends Handler
{
	final Activate_VerificationCode activity;
	
	VerificationResultHandler(Activate_VerificationCode activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch(msg.arg1)
		{
			case 0://关闭当前界面
				activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
				activity.finish();
			break;
			case 1:
				Toast.makeText(activity, "激活失败，请稍后重试", Toast.LENGTH_SHORT).show();
			break;
			case 2:
				Toast.makeText(activity, "验证码不存在", Toast.LENGTH_SHORT).show();
			break;
			case 3:
				Toast.makeText(activity, "验证码已过期", Toast.LENGTH_SHORT).show();
			break;
			case 4:
				Toast.makeText(activity, "可能由于网络原因激活失败", Toast.LENGTH_SHORT).show();
				activity.verifyButton.setText("重新激活");
			break;
		}
		super.handleMessage(msg);
	}
}
