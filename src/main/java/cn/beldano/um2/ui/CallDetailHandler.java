/*
 * Handler that updates the call detail screen's add button on the thread that created it. A
 * message with arg1 0 sets the edit image; any other value is ignored.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.R;

final class CallDetailHandler extends Handler {
	final CallDetailActivity activity;

	CallDetailHandler(CallDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.arg1) {
		case 0:
			activity.addButton.setBackgroundResource(R.drawable.x_edit_image);
			break;
		default:
			break;
		}
	}
}
