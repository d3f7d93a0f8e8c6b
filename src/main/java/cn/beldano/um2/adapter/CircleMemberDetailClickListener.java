/*
 * Opens the Personal_Card screen for a circle member, tagged "circlememberview" and carrying the
 * member as the "data" extra; the Intent overload used needs InfoBean to be Parcelable or
 * Serializable.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.ui.Personal_Card;

final class CircleMemberDetailClickListener
		implements View.OnClickListener {
	final CircleMemberAdapter2 adapter;
	private final InfoBean member;

	CircleMemberDetailClickListener(
			CircleMemberAdapter2 adapter, InfoBean member) {
		this.adapter = adapter;
		this.member = member;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(adapter.context, Personal_Card.class);
		intent.putExtra(Personal_Card.TAG, "circlememberview");
		intent.putExtra("data", member);
		adapter.context.startActivity(intent);
	}
}
