package cn.beldano.um2.ui;

import android.view.View;

/**
 * Toggles the emoji grid. sendLocked holds whether it is open, and the keyboard is always hidden.
 */
final class EmojiToggleClickListener implements View.OnClickListener {
	final MessageDetailActivity activity;

	EmojiToggleClickListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.sendLocked) {
			this.activity.expressionGrid.setVisibility(View.GONE);
			this.activity.sendLocked = false;
		} else {
			this.activity.setupGridMenu(0);
			this.activity.expressionGrid.setVisibility(View.VISIBLE);
			this.activity.sendLocked = true;
		}
		this.activity.inputMethodManager.hideSoftInputFromWindow(view
				.getWindowToken(), 2);
		this.activity.gestureActive = false;
	}
}
