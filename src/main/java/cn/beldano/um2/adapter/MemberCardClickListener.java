/*
 * Opens the personal card screen for a circle member, passing the owning adapter's source string
 * under the card's TAG key and the member as the "data" extra.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.ui.Personal_Card;

/**
 * 成员名片点击事件
 */
final class MemberCardClickListener implements View.OnClickListener {
	final CircleMemberAdapter owner;

	private final InfoBean member;

	MemberCardClickListener(CircleMemberAdapter owner,InfoBean member) {
		this.owner = owner;
		this.member = member;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(owner.context, Personal_Card.class);
		intent.putExtra(Personal_Card.TAG, owner.source);
		intent.putExtra("data", member);
		owner.context.startActivity(intent);
	}

}
