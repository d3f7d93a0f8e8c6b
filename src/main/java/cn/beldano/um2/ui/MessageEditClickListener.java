package cn.beldano.um2.ui;

import android.view.View;

final class MessageEditClickListener implements View.OnClickListener {

	private final MessageActivity activity;

	MessageEditClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.loadFromCursor();
	}

}
