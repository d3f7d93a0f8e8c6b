/*
 * Tapping the input box shows the keyboard, hides the expression grid and sets gestureFlag. These
 * are the same steps InputFocusListener runs on gaining focus.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class InputClickListener implements View.OnClickListener {
	final MessageDetailActivity activity;

	InputClickListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.imm.showSoftInput(activity
				.getCurrentFocus(), 0);
		this.activity.expressionGridView.setVisibility(View.GONE);
		this.activity.isShowLongClickMoreDialog = false;
		this.activity.gestureFlag = true;
	}
}
