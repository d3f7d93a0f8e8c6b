package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;

final class MessageHandler2 extends Handler {

	private final MessageActivity activity;

	MessageHandler2(MessageActivity activity) {
		this.activity = activity;
	}

	/**
	 * what 0 reloads the circle list; what 1 redraws the cursor list if it exists.
	 */
	public final void handleMessage(Message msg) {
		switch (msg.what) {

		case 0:
			this.activity.loadFromCircles();
			break;

		case 1:
			// The cursor adapter may not be created yet, hence the null check.
			if (activity.cursorAdapter != null)
				activity.cursorAdapter.notifyDataSetChanged();
			break;
		default:
			break;

		}
		super.handleMessage(msg);
	}

}
