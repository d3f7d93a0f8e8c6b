/*
 * Sends the members checked on the Circle_Select screen when confirm is clicked, by calling the
 * static sendSelectedMembers with the activity and its context.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final Circle_Select select;

	ConfirmClickListener(Circle_Select circle_Select) {
		this.select = circle_Select;
	}

	@Override
	public void onClick(View paramView) {
		Circle_Select.sendSelectedMembers(this.select, this.select.context);
	}
}
