/*
 * Dialog button action that sends the invite_sms text to the activity's phoneNumber through
 * SmsUtils. It then ends the screen through hangUp.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.SmsUtils;

final class InviteSmsDialogListener implements DialogInterface.OnClickListener {
	final CallStateHandler holder;

	InviteSmsDialogListener(CallStateHandler holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String s1 = holder.activity
				.getString(R.string.default_name);

		if (holder.activity.app.name != null
				&& !holder.activity.app.name.equals("")) {
			s1 = holder.activity.app.name;
		}
		String recomend = holder.activity
			.getString(R.string.invite_sms);
		SmsUtils.sendSms(
				holder.activity.phoneNumber, recomend);
		// hangUp receives the sent-message string id here, while the other dialog actions pass 0.
		holder.activity.hangUp(R.string.invite_sms_sended);

	}
	
}
