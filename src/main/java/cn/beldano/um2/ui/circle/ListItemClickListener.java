/*
 * Opens the Personal_Card screen for the nearby user tapped in the shake result list, with the
 * same "lbs" tag, type 2 and CircleInfoItem extras as CardClickListener.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.store.CircleInfoItem;
import cn.beldano.um2.ui.Personal_Card;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final Circle_Shake shake;

	ListItemClickListener(Circle_Shake circle_Shake) {
		this.shake = circle_Shake;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		// Does nothing until ShakeHandler has built an adapter (it does so when two or more users
		// are found), or while its list is empty.
		if ((this.shake.shakeUserAdapter == null)
				|| (this.shake.shakeUserAdapter.items.size() <= 0)) {
			return;
		}
		Intent localIntent = new Intent(this.shake.context,
				Personal_Card.class);
		localIntent.putExtra(Personal_Card.TAG, "lbs");
		localIntent.putExtra("type", 2);
		// index is used directly on the adapter's items, so list positions must line up one to one
		// with that list.
		CircleInfoItem localCircleInfoItem = (CircleInfoItem) shake.shakeUserAdapter.items
				.get(index);
		localIntent.putExtra("data", localCircleInfoItem);
		this.shake.startActivity(localIntent);
	}
}
