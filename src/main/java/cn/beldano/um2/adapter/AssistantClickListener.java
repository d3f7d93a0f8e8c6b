/*
 * Opens the Personal_Card screen with the "umservice" tag, using the context of the
 * MessageListAdapter that attaches this listener to the assistant row's icon.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.ui.Personal_Card;

final class AssistantClickListener implements View.OnClickListener {
	
	final MessageListAdapter adapter;
	
	AssistantClickListener(MessageListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		final Intent intent = new Intent(adapter.context, Personal_Card.class);
		intent.putExtra(Personal_Card.TAG, "umservice");
		adapter.context.startActivity(intent);
	}
}
