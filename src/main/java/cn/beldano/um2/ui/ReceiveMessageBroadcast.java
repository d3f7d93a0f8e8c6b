/*
 * Handles incoming SMS broadcasts for the verification screen. It rebuilds the text from every PDU
 * in the broadcast. If the text contains either expected greeting, it extracts the code and posts
 * it to the activity's handler as arg1 10, with the code string in obj.
 */
package cn.beldano.um2.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsMessage;

import cn.beldano.um2.toolKits.Logger;

public class ReceiveMessageBroadcast extends BroadcastReceiver{
	final Activate_VerificationcodeActivity activity;
	
	public ReceiveMessageBroadcast(Activate_VerificationcodeActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 广播接收短信的方法
	 */
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("android.provider.Telephony.SMS_RECEIVED"))
		{
			String totalMsg="",obj="";
			//Get the short message body and the tele phone number
			Bundle bundle = intent.getExtras();
			if(bundle!=null)
			{
				Object[] pdus = (Object[]) bundle.get("pdus");
				// A broadcast without pdus is ignored.
				if (pdus == null) {
					return;
				}
				SmsMessage[] mms = new SmsMessage[pdus.length];	
				for(int i=0;i<pdus.length;i++)
				{
						mms[i] = SmsMessage.createFromPdu( (byte[]) pdus[i]);
					//获取发信人
					 totalMsg +="发信人：\n"+mms[i].getDisplayOriginatingAddress();
					 // Bodies are concatenated so a message split over several PDUs is searched as
					 // one text.
					 obj+=mms[i].getDisplayMessageBody();
					 totalMsg +="\n内容：\n"+obj;
				}
				Logger.info("onReceiveMesage length:"+obj.length());
				if(obj.contains("欢迎使用UMcall免费通话软件") ||obj.contains("欢迎使用商信商务社交"))
				{
					//发送通知，取验证码更新界面
					String code = Activate_VerificationcodeActivity.getSubVerificationcode(obj);
					// A null code, with no colon or too few characters after it, posts nothing.
					if (code != null) {
						Message msg = activity.handler.obtainMessage();
						msg.arg1 = 10;
						msg.obj = code;
						msg.sendToTarget();
					}
				}
			}
		}
	}

}
