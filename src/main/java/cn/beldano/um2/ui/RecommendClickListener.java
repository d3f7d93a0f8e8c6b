package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the recommend screen from the others page.
 */
final class RecommendClickListener implements View.OnClickListener {
	final OthersActivity activity;

	RecommendClickListener(OthersActivity t) {
		activity = t;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(activity, UmRecommend.class);
		activity.startActivity(intent);
	}
}
