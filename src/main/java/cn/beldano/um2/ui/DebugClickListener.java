/*
 * Click handler on OthersActivity that starts DebugActivity; the clicked view is not used.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class DebugClickListener implements View.OnClickListener {
	final OthersActivity activity;

	DebugClickListener(OthersActivity t) {
		activity = t;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(activity, DebugActivity.class);
		activity.startActivity(intent);
	}
}
