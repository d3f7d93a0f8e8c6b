/*
 * Opens the personal card screen in "cardlook" mode with only the message content as an extra.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.MessageEntry;
import cn.beldano.um2.ui.Personal_Card;

final class CardLookClickListener implements View.OnClickListener {
	final MessageAdapter adapter;
	private final MessageEntry message;

	CardLookClickListener(MessageAdapter adapter, MessageEntry entry) {
		this.adapter = adapter;
		message = entry;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.context, Personal_Card.class);// 到达个人名片activity
		// No number or date extras are added, so the card screen gets only the content and the
		// tag.
		intent.putExtra("content", message.getContent());
		intent.putExtra(Personal_Card.TAG, "cardlook");
		adapter.context.startActivity(intent);

	}

}
