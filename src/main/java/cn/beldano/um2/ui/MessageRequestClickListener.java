/*
 * Opens Message_Request with type 1 when the activity has a context. With a null context it only
 * prints a line to standard output and starts nothing.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.ui.message.Message_Request;

final class MessageRequestClickListener implements View.OnClickListener {

	private final MessageActivity activity;

	MessageRequestClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (activity.context != null) {
			Intent intent = new Intent(activity.context, Message_Request.class);
			intent.putExtra("type", 1);
			activity.startActivity(intent);
		} else
			System.out.println("context is null.");

	}

}
