/*
 * Opens the personal card screen with the "othersactivity" tag and no other extras. The clicked
 * view is ignored.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.ui.Personal_Card;

final class OthersClickListener implements View.OnClickListener {
	final MessageAdapter adapter;

	OthersClickListener(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.context, Personal_Card.class);
		intent.putExtra(Personal_Card.TAG, "othersactivity");
		adapter.context.startActivity(intent);
	}

}
