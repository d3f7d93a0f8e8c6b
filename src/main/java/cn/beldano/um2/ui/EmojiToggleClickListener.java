/*
 * Toggles the expression grid under the input box and keeps isShowLongClickMoreDialog in step with
 * its visibility. In both branches it hides the keyboard and clears gestureFlag.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class EmojiToggleClickListener implements View.OnClickListener {
	final MessageDetailActivity activity;

	EmojiToggleClickListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.isShowLongClickMoreDialog) {
			this.activity.expressionGridView.setVisibility(View.GONE);
			this.activity.isShowLongClickMoreDialog = false;
		} else {
			// The grid is set up with argument 0 before it is made visible.
			this.activity.setupGridMenu(0);
			this.activity.expressionGridView.setVisibility(View.VISIBLE);
			this.activity.isShowLongClickMoreDialog = true;
		}
		// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
		this.activity.imm.hideSoftInputFromWindow(view
				.getWindowToken(), 2);
		this.activity.gestureFlag = false;
	}
}
