/*
 * Sends the invite text resource as an SMS to the slot C number of the shown linkman through
 * SmsUtils, then shows a sent toast.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;

/**
 * 联系人详情界面"邀请短信"按钮的点击事件监听器
 * 
 * <p>用于邀请短信按钮点击后发送邀请短信并显示提示
 */
final class IntroductionInviteSmsListener implements View.OnClickListener {
	final IntroductionActivity activity;

	IntroductionInviteSmsListener(IntroductionActivity activity) {
		this.activity = activity;
	}

	/**
	 * 客户端发送邀请短信
	 */
	public final void onClick(View v) {
		// Slot C's label is the recipient. The toast follows at once and does not depend on
		// anything returned by sendSms.
		SmsUtils.sendSms(activity.linkman.getSlotC().getLabel(), activity.getString(R.string.invite_sms));
		ToastUtil.showShortToast(activity,activity.getString(R.string.invite_sms_sended));							
	}
	
}
