/*
 * Dialog callback for a typed phone number. A non-empty number gets a toast, and the invite text
 * is passed to SmsUtils.sendSms. A null input or an empty number only prompts for a number.
 */
package cn.beldano.um2.ui;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.ContactInput;
import cn.beldano.um2.ui.view.DialogCallback;

final class PhoneInputResultListener implements DialogCallback {
	private final PhoneInputClickListener clickListener;

	PhoneInputResultListener(PhoneInputClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public final void onCallBack(ContactInput numberInput) {
		// The null check comes first, so getPhone is called only on a non-null input.
		if (numberInput != null && numberInput.getPhone().length() > 0) {
			ToastUtil.showShortToast(clickListener.activity.context, "正在跳转至系统短信");
			final String string = clickListener.activity.context
					.getString(R.string.invite_sms);
			SmsUtils.sendSms(clickListener.activity.context, numberInput.getPhone(), string);
		} else
            ToastUtil.showShortToast(clickListener.activity.context, "请输入手机号码");
	}
}
