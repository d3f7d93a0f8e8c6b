/*
 * Click handler for the activate button on the verification-code screen. It reads the typed code
 * into the activity. If both the code and the stored phone number are non-empty, it sends them and
 * queues a timeout message. Otherwise it shows a toast naming the empty field.
 */
package cn.beldano.um2.ui;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class ActivateClickListener implements View.OnClickListener
{
	final Activate_VerificationCode activity;
	
	ActivateClickListener(Activate_VerificationCode activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v)
	{
		activity.verificationCode = activity.codeEdit.getText().toString();//获取输入的验证码
		if(activity.verificationCode.length() > 0 && activity.phoneNumber.length() > 0)
		{
			activity.verifyButton.setText("正在激活...");
			activity.myApp.verificationCodeHandler.sendVerificationCode(activity.phoneNumber, activity.verificationCode);
			//开启定时器
			
			Message msg = activity.handler.obtainMessage();
			// arg1 and what are both 4. VerificationResultHandler, built for this same screen
			// type, treats arg1 4 as a likely network failure.
			msg.arg1 = 4;
			msg.what = 4;
			activity.handler.sendMessageDelayed(msg, 6 * 1000);
		}
		else
		{
			// The code is tested first, so when both fields are empty only the empty-code toast
			// appears.
			if(activity.verificationCode.length() == 0)
			{
				Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}
			else if(activity.phoneNumber.length() == 0)
			{
				Toast.makeText(activity, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
