/*
 * Reports the menu's currentIndex to its listener, if one is set, on every dismissal, including
 * one with no new choice; a selection reaches the caller only after the popup closes.
 */
package cn.beldano.um2.ui.view;

import android.widget.PopupWindow;

import cn.beldano.um2.toolKits.Logger;

//当弹出菜单消失是的响应事件
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    //所属弹出菜单
	final MessagePopupMenu owner;

	PopupDismissListener(MessagePopupMenu messagePopupMenu) {
		super();
		this.owner = messagePopupMenu;
	}

	@Override
	public final void onDismiss() {
		if (owner.listener != null) {
			Logger.warn("onDismiss onIndexChange:"+ owner.currentIndex);
			owner.listener.onIndexChanged(owner.currentIndex);
		}
	}
}
