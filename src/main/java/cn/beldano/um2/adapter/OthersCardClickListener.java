/*
 * Opens the personal card screen marked "othersactivity"; unlike the other card listeners it
 * attaches no "data" extra.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.ui.Personal_Card;

/**
 * 对方名片点击事件
 */

final class OthersCardClickListener implements View.OnClickListener {
	final ChatAdapter owner;

	OthersCardClickListener(ChatAdapter owner) {
		this.owner = owner;

	}

	@Override
	public final void onClick(View v) {

		Intent intent = new Intent(owner.context, Personal_Card.class);
		intent.putExtra(Personal_Card.TAG, "othersactivity"); // 对方

		owner.context.startActivity(intent); // 跳转
	}

}
