/*
 * Click handler that shows the board's popup menu as a drop-down anchored below the clicked view.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

/**
 * 菜单按钮：在点击的 View 处弹出菜单
 */
final class BoardMenuClickListener implements View.OnClickListener {
	final Circle_MemberBoard board;

	BoardMenuClickListener(Circle_MemberBoard board) {
		this.board = board;
	}

	@Override
	public final void onClick(View view) {
		board.popupMenu.showAsDropDown(view);
	}
}
