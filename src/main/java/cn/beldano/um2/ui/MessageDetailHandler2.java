/*
 * Handler that reloads the activity's messages only when a message's arg1 is 1; what and obj are
 * not read.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;

final class MessageDetailHandler2 extends Handler {
	
	private final MessageDetailActivity activity;

	MessageDetailHandler2(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.arg1 == 1) {
			activity.loadMessages();
		}
	}
}
