/*
 * Joins the labels of every checked contact into one semicolon-separated recipient string and
 * passes it, with the invite text, to SmsUtils.sendSms. Both select buttons are disabled while the
 * message is prepared. An empty selection only shows a prompt toast.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class InviteSelectedClickListener implements View.OnClickListener {
	private final InviteActivity activity;

	InviteSelectedClickListener(InviteActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		String allPhones = "";
		// Each checked contact appends its label plus a semicolon, so picks a and b give a;b;
		// before the last character is trimmed.
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			if (
			    ((Boolean) activity.adapter.checkedMap.get(
			    ((DeviceProfile) activity.adapter.items.get(i)).getVersion())).booleanValue()) {
				allPhones = String.valueOf(allPhones)
						+ ((DeviceProfile) activity.adapter.items.get(i)).getSlotD().getLabel()
						+ ";";

			}

		}
		// An empty string means nothing was checked, so nothing is sent and the buttons stay
		// enabled.
		if (allPhones.length() > 0) {
			activity.selectAllButton.setEnabled(false);
			activity.cancelSelectButton.setEnabled(false);
			ToastUtil.showShortToast(activity.context, "正在生成邀请短信，请稍候...");

			// drop the trailing separator
			final String allPhoneString = allPhones
					.substring(0, allPhones.length() - 1);
			Logger.debug("发送列表为：" + allPhoneString);
			String string = activity.context
					.getString(R.string.invite_sms);
			SmsUtils.sendSms(activity.context, allPhoneString, string);

		} else
            ToastUtil.showShortToast(activity.context, "请先选择想邀请的朋友");

	}

}
