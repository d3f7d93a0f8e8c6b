/*
 * Handles members-screen messages on the UI thread: what 0 shows msg.obj as a toast, and what 1
 * reloads the staff list.
 */
package cn.beldano.um2.ui.enterprise;

import cn.beldano.um2.toolKits.ToastUtil;

final class EnterpriseMembersMessageHandler extends android.os.Handler {

	final EnterpriseMembersAcitvity owner;

	EnterpriseMembersMessageHandler(EnterpriseMembersAcitvity owner) {
		this.owner = owner;
	}

	public final void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 0:
			// msg.obj must be non-null for what 0.
			ToastUtil.showShortToast(owner.context, msg.obj.toString());
			break;
		case 1:
			owner.loadStaff();
			break;
		}
	}
}
