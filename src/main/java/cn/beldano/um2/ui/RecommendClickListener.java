package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the recommend grid from the others page: its apps open in the in-app browser.
 */
final class RecommendClickListener implements View.OnClickListener {
	final OthersActivity activity;

	RecommendClickListener(OthersActivity t) {
		activity = t;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(activity, UMRecommendGridView.class);
		activity.startActivity(intent);
	}
}
