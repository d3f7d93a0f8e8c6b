/*
 * Opens the Personal_Card screen for one nearby user found by shaking, reaching Circle_Shake
 * through the ShakeHandler it was built with.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.store.CircleInfoItem;
import cn.beldano.um2.ui.Personal_Card;

final class CardClickListener  implements View.OnClickListener {
	final ShakeHandler handler;
	private final CircleInfoItem item;

	CardClickListener(ShakeHandler shakeHandler, CircleInfoItem item) {
		this.handler = shakeHandler;
		this.item = item;
	}

	@Override
	public void onClick(View paramView) {
		Intent localIntent = new Intent(handler.shake.context,
				Personal_Card.class);
		// Same extras as ListItemClickListener: the "lbs" tag, type 2 and the CircleInfoItem under
		// "data".
		localIntent.putExtra(Personal_Card.TAG, "lbs");
		localIntent.putExtra("type", 2);
		localIntent.putExtra("data", this.item);
		handler.shake.startActivity(localIntent);
	}
}
