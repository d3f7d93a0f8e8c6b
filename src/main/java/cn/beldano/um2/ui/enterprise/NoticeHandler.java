/*
 * Handles notice-screen messages: what 0 reloads the notice list adapter, and what 1 shows msg.obj
 * as a toast.
 */
package cn.beldano.um2.ui.enterprise;

import cn.beldano.um2.toolKits.ToastUtil;

final class NoticeHandler extends android.os.Handler {

	final EnterpriseNotice activity;

	NoticeHandler(EnterpriseNotice activity) {
		this.activity = activity;
	}

	public final void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 0:
			activity.adapter.reload();
			break;
		case 1:
			// msg.obj must be non-null for what 1.
			ToastUtil.showShortToast(activity.context, msg.obj.toString());
			break;
		}
	}
}
