/*
 * Switches between the attachment popup and the expression grid of CreateMessageActivity_New,
 * using personalCardSent as the grid-open flag. Both branches end by hiding the soft keyboard and
 * clearing flagUnused.
 */
package cn.beldano.um2.ui;

import android.view.Gravity;
import android.view.View;

import cn.beldano.um2.toolKits.ToastUtil;

final class ExpressionButtonListener implements View.OnClickListener {
	final CreateMessageActivity_New activity;

	ExpressionButtonListener(CreateMessageActivity_New cman) {
		this.activity = cman;
	}

	@Override
	public final void onClick(View view) {
		int h;
		if (!this.activity.personalCardSent) {
			// While the grid is closed, the popup is shown at the lower left, raised 55 dp
			// (converted to pixels) above the bottom edge.
			h = ToastUtil.dpToPx(this.activity.context, 55.0F);
			this.activity.popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, 0, h);
		} else {
			this.activity.viewHolder.expressionGrid.setVisibility(View.GONE);
			this.activity.personalCardSent = false;

			// Because flagUnused is cleared on every click, the keyboard is reshown here only when
			// an earlier action, such as KeyboardShowListener, set the flag.
			if (this.activity.flagUnused) {
				this.activity.inputMethodManager.showSoftInput(this.activity.getCurrentFocus(), 0);
			}
		}

		this.activity.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
		this.activity.flagUnused = false;
	}
}
