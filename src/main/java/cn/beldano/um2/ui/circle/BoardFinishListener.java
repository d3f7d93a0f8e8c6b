/*
 * Click handler that closes the Circle_MemberBoard activity by calling its finish().
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

/**
 * 标题栏返回键：关闭成员面板
 */
final class BoardFinishListener implements View.OnClickListener {
	final Circle_MemberBoard board;

	BoardFinishListener(Circle_MemberBoard board) {
		this.board = board;
	}

	@Override
	public final void onClick(View view) {
		board.finish();
	}
}
