/*
 * Sends the typed notice to the activity's userList, then refreshes the notice list and clears the
 * input.
 */
package cn.beldano.um2.ui.enterprise;

import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class SendNoticeClickListener implements android.view.View.OnClickListener {

	final EnterpriseNotice activity;

	SendNoticeClickListener(EnterpriseNotice activity) {
		this.activity = activity;
	}

	public final void onClick(android.view.View view) {
		String content = EnterpriseNotice.getText(activity.views.inputText);
		// Empty text is rejected before anything is sent.
		if (content.length() <= 0 || !StringUtils.isNotEmpty(content)) {
			ToastUtil.showShortToast(activity.context, "输入通知内容才能发送");
			return;
		}
		// With no recipients, the text stays in the field and only a toast appears.
		if (StringUtils.isNotEmpty(activity.userList)) {
			Logger.debug("Enterprise Notice List:" + activity.userList);
			activity.app.sendNotice(activity.userList, content);
			activity.adapter.reload();
			EnterpriseNotice.setText2(activity.views.inputText, "");
		} else {
			ToastUtil.showShortToast(activity.context, "没有选择用户");
		}
	}
}
