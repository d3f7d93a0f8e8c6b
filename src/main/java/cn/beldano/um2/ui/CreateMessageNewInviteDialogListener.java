/*
 * Dialog button handler for the newer message screen: texts the invite_sms message to the
 * activity's number and shows the sent toast through the activity's context.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class CreateMessageNewInviteDialogListener implements DialogInterface.OnClickListener { 
	final CreateMessageNewResultHandler resultHandler; 
	
	CreateMessageNewInviteDialogListener(CreateMessageNewResultHandler resultHandler) { 
		this.resultHandler = resultHandler; 
	} 
	
	@Override 
	public final void onClick(final DialogInterface dialog, final int which) { 
		// 发送邀请短信 
		if ((resultHandler.activity.app.countryCode != null) 
			&& !resultHandler.activity.app.countryCode.equals("")) 
		resultHandler.activity.contactName = resultHandler.activity.app.countryCode; 
		// The country code above only replaces contactName, never the recipient; the message goes
		// to the activity's number field as it stands.
		SmsUtils.sendSms(resultHandler.activity.number, resultHandler.activity.getString(R.string.invite_sms)); 
		ToastUtil.showShortToast(resultHandler.activity.context, resultHandler.activity.getString(R.string.invite_sms_sended)); 
	} 
}
