package cn.beldano.um2.ui.circle;

import android.view.View;

/**
 * Shows or hides the expression grid; showing it hides the keyboard and clears sending.
 */
final class ChatEmojiToggleClickListener implements View.OnClickListener {
	final Circle_Chat chat;

	ChatEmojiToggleClickListener(Circle_Chat chat) {
		this.chat = chat;
	}

	public final void onClick(View v) {
		// 8 is View.GONE and 0 is View.VISIBLE.
		if (this.chat.expressionGrid.getVisibility() == 8) {
			this.chat.expressionGrid.setVisibility(0);
			this.chat.expressionShown = true;
			this.chat.inputMethodManager.hideSoftInputFromWindow(this.chat.messageInput.getWindowToken(), 0);
			this.chat.sending = false;
		} else {
			this.chat.expressionGrid.setVisibility(8);
			this.chat.expressionShown = false;
		}
	}
}
