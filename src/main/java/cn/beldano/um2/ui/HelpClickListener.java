/*
 * Click handler on OthersActivity that starts HelpActivity, leaving OthersActivity on the back
 * stack.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class HelpClickListener implements View.OnClickListener {
	final OthersActivity activity;

	HelpClickListener(OthersActivity t) {
		activity = t;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(activity, HelpActivity.class);
		activity.startActivity(intent);
	}
}
