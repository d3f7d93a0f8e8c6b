/*
 * Refresh-button handler that reloads the circle list through loadFromCircles, whatever mode is
 * current.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class MessageRefreshClickListener implements View.OnClickListener {

	private final MessageActivity activity;

	MessageRefreshClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.loadFromCircles();
	}

}
