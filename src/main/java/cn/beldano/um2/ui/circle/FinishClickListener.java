/*
 * Closes the Circle_Select screen without sending anything when clicked.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final Circle_Select select;

	FinishClickListener(Circle_Select circle_Select) {
		this.select = circle_Select;
	}

	@Override
	public void onClick(View paramView) {
		select.finish();
	}
}
