package cn.beldano.um2.ui;

import cn.beldano.um2.ui.view.IndexChangeListener;

final class MessageIndexCallback implements IndexChangeListener {

	private final MessageActivity activity;

	MessageIndexCallback(MessageActivity activity) {
		this.activity = activity;
	}

	public final void onIndexChanged(int index) {
		activity.menuOffset = index;
	}

}
