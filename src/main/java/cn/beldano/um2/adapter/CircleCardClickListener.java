/*
 * Opens the personal card screen for a circle chat record, marking the request "circlechat" under
 * the card screen's TAG key and passing the record as the "data" extra.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.store.CircleRecord;
import cn.beldano.um2.ui.Personal_Card;

/**
 * 组名片点击事件
 */

final class CircleCardClickListener implements View.OnClickListener {
	final ChatAdapter owner;

	private final CircleRecord bean;

	CircleCardClickListener(ChatAdapter owner, CircleRecord bean) {
		this.owner = owner;
		this.bean = bean;
	}

	@Override
	public final void onClick(View v) {

		Intent intent = new Intent(owner.context, Personal_Card.class);
		intent.putExtra(Personal_Card.TAG, "circlechat");
		intent.putExtra("data", bean);
		owner.context.startActivity(intent);

	}

}
