/*
 * Opens the personal card screen for the chat peer's photo. A defaultAvatar of 800 sends only the
 * "umservice" tag, while any other value also passes peerName, peerId and defaultAvatar as extras.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.ui.Personal_Card;

final class PhotoClickListener2 implements View.OnClickListener {
	final MessageAdapter adapter;

	PhotoClickListener2(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.context, Personal_Card.class);// 到达个人名片activity
		if (adapter.defaultAvatar == 800) {
			intent.putExtra(Personal_Card.TAG, "umservice");
			adapter.context.startActivity(intent);
		} else {
			intent.putExtra(Personal_Card.TAG, "messsagedetailphoto");
			intent.putExtra("name", adapter.peerName);
			intent.putExtra("number", adapter.peerId);
			// The same defaultAvatar value is also passed as "umid".
			intent.putExtra("umid", adapter.defaultAvatar);
			adapter.context.startActivity(intent);
		}
	}

}
