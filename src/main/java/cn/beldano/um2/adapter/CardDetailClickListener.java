/*
 * Opens the personal card screen in "cardlook" mode for one message, passing its content, number
 * and date as extras.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.MessageEntry;
import cn.beldano.um2.ui.Personal_Card;

final class CardDetailClickListener implements View.OnClickListener {

	final MessageAdapter adapter;
	private final MessageEntry message;

	CardDetailClickListener(MessageAdapter adapter, MessageEntry entry) {
		this.adapter = adapter;
		this.message = entry;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.context, Personal_Card.class);// 到达个人名片activity
		intent.putExtra(Personal_Card.TAG, "cardlook");
		intent.putExtra("content", message.getContent());
		// Unlike CardLookClickListener, this also passes the sender number and the message date,
		// under "number" and "msgdate".
		intent.putExtra("number", message.getNumber());
		intent.putExtra("msgdate", message.getDate());
		adapter.context.startActivity(intent);

	}

}
