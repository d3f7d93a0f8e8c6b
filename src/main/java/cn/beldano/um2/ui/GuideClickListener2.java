/*
 * Click handler on OthersActivity that starts GuidePageActivity; OthersActivity is not finished,
 * so back returns to it.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class GuideClickListener2 implements View.OnClickListener {
	final OthersActivity activity;

	GuideClickListener2(OthersActivity t) {
		activity = t;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(activity, GuidePageActivity.class);
		activity.startActivity(intent);
	}
}
