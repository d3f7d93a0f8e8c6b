/*
 * Builds a new MemberFooterView with mode 1 on each click and stores it in select.selectionView.
 * It attaches a ResultForwarder so the entered contact reaches saveContactCard, then shows the
 * view.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

import cn.beldano.um2.ui.view.MemberFooterView;

final class ShowPickerClickListener implements
		View.OnClickListener {
	final Circle_Select select;

	ShowPickerClickListener(Circle_Select circle_select) {
		this.select = circle_select;
	}

	@Override
	public void onClick(View paramView) {
		this.select.selectionView = new MemberFooterView(this.select.context, 1);
		ResultForwarder localDialogCallback = new ResultForwarder(this);
		this.select.selectionView.setCallback(localDialogCallback);
		this.select.selectionView.show();
	}
}
