/*
 * Forwards a tap to the list activity's showPopupMenu, passing the tapped view along.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class MessageViewClickListener implements View.OnClickListener {
	final MessageActivity_Ver3 activity;

	MessageViewClickListener(MessageActivity_Ver3 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.showPopupMenu(view);
	}
}
