/*
 * Opens CreateMessageActivity_New1 from the message list, building the intent from the activity's
 * context field.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class NewMessageClickListener implements View.OnClickListener {
	final MessageActivity_Ver3 activity;

	NewMessageClickListener(MessageActivity_Ver3 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity.context, CreateMessageActivity_New1.class);
		activity.startActivity(intent);
	}
}
