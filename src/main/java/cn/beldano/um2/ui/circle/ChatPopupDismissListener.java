/*
 * When the popup closes, unchecks rightToggle to match. It leaves the chat through onBackPressed
 * only when pendingCount is exactly 1.
 */
package cn.beldano.um2.ui.circle;

import android.widget.PopupWindow;

final class ChatPopupDismissListener implements PopupWindow.OnDismissListener {
	final Circle_Chat chat;

	ChatPopupDismissListener(Circle_Chat chat) {
		this.chat = chat;
	}

	public final void onDismiss() {
		this.chat.rightToggle.setChecked(false);
		if (this.chat.pendingCount == 1)
			chat.onBackPressed();
	}
}
