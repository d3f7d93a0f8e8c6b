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
		if (this.chat.expressionGrid.getVisibility() == View.GONE) {
			this.chat.expressionGrid.setVisibility(View.VISIBLE);
			this.chat.expressionShown = true;
			this.chat.inputMethodManager.hideSoftInputFromWindow(this.chat.messageInput.getWindowToken(), 0);
			this.chat.sending = false;
		} else {
			this.chat.expressionGrid.setVisibility(View.GONE);
			this.chat.expressionShown = false;
		}
	}
}
