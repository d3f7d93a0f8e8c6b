/*
 * Click handler on OthersActivity that starts FeedBackActivity; the activity is not finished, so
 * it stays on the back stack.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class FeedBackClickListener implements View.OnClickListener {
	final OthersActivity activity;

	FeedBackClickListener(OthersActivity t) {
		activity = t;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(activity, FeedBackActivity.class);
		activity.startActivity(intent);
	}
}
