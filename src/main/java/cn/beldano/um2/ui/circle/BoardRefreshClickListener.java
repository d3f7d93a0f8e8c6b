/*
 * Click handler that switches the member board to mode 1 through setMode when pressed.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

/**
 * 点击：切换到模式 1
 */
final class BoardRefreshClickListener implements View.OnClickListener {
	final Circle_MemberBoard board;

	BoardRefreshClickListener(Circle_MemberBoard board) {
		this.board = board;
	}

	@Override
	public final void onClick(View view) {
		board.setMode(1);
	}
}
