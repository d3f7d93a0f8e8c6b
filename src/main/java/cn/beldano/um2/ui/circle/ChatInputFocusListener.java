package cn.beldano.um2.ui.circle;

import android.view.View;

/**
 * Tapping the input shows the keyboard and closes the expression grid; sending records that the
 * keyboard is open.
 */
final class ChatInputFocusListener implements View.OnClickListener {
	final Circle_Chat chat;

	ChatInputFocusListener(Circle_Chat chat) {
		this.chat = chat;
	}

	public final void onClick(View v) {
		this.chat.inputMethodManager.showSoftInput(this.chat.getCurrentFocus(), 0);
		this.chat.expressionGrid.setVisibility(View.GONE);
		this.chat.expressionShown = false;
		this.chat.sending = true;
	}
}
