/*
 * Compose-button handler that first calls showPopupMenu with the header's title panel, then opens
 * CreateMessageActivity_New1 with an explicit intent.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class MessageCreateClickListener implements View.OnClickListener {

	private final MessageActivity activity;

	MessageCreateClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.showPopupMenu(activity.headerView.titlePanel);
		Intent createIntent = new Intent(activity,
				CreateMessageActivity_New1.class);
		activity.startActivity(createIntent);
	}

}
