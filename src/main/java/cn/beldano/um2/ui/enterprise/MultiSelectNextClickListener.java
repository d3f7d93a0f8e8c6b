/*
 * Acts on the multi-select screen's Next button, but only when the network is up and at least one
 * phone is chosen.
 */
package cn.beldano.um2.ui.enterprise;

import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class MultiSelectNextClickListener implements android.view.View.OnClickListener {

	final EnterpriseMultiSelect activity;

	MultiSelectNextClickListener(EnterpriseMultiSelect activity) {
		this.activity = activity;
	}

	public final void onClick(android.view.View view) {
		if (!ToastUtil.checkNetConnected(activity.context)) {
			return;
		}
		String phones = activity.getPhonesJoined();
		if (!StringUtils.isNotEmpty(phones)) {
			ToastUtil.showShortToast(activity.context, "先选择人员才能继续操作");
			return;
		}

		// Modes 1 and 2 save with a timeout; mode 0 forwards the joined phones to the notice
		// screen as UserList and closes this screen; any other mode does nothing.
		if (activity.mode == 1 || activity.mode == 2) {
			activity.startSaveWithTimeout();
		} else if (activity.mode == 0) {
			// Send notice
			android.content.Intent intent = new android.content.Intent(
					activity.context, EnterpriseNotice.class);
			intent.putExtra("bar", true);
			intent.putExtra("UserList", phones);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
