/*
 * Invite button on the call detail screen. It sends the invite_sms text to the screen's number
 * through SmsUtils, then shows the sent toast.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class InviteSmsClickListener implements View.OnClickListener {
	final CallDetailActivity activity;

	InviteSmsClickListener(CallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SmsUtils.sendSms(
				activity.number, activity.getString(R.string.invite_sms));
		ToastUtil.showShortToast(activity,
				activity.getString(R.string.invite_sms_sended));
	}
}
