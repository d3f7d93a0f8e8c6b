/*
 * Makes the chat's back button behave like the system back key by calling onBackPressed.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

final class ChatBackClickListener implements View.OnClickListener {
	final Circle_Chat chat;

	ChatBackClickListener(Circle_Chat chat) {
		this.chat = chat;
	}

	public final void onClick(View v) {
		chat.onBackPressed();
	}
}
