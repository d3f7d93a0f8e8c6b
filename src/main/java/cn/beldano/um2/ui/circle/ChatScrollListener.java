/*
 * Hides the keyboard whenever the message list's scroll state changes, including when scrolling
 * starts. Per-frame onScroll callbacks are ignored.
 */
package cn.beldano.um2.ui.circle;

import android.widget.AbsListView;

final class ChatScrollListener implements AbsListView.OnScrollListener {
	final Circle_Chat chat;

	ChatScrollListener(Circle_Chat chat) {
		this.chat = chat;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		chat.hideKeyboard();
	}
}
