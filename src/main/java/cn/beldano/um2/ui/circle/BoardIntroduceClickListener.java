/*
 * Opens Circle_Indroduce from the board. The circle bean is attached under circlebean only when
 * one is loaded, so the receiver may get no such extra.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;

final class BoardIntroduceClickListener implements View.OnClickListener {
	final Circle_Board_New board;

	BoardIntroduceClickListener(Circle_Board_New board) {
		this.board = board;
	}

	public final void onClick(View v) {
		Intent in;
		in = new Intent(this.board.current, Circle_Indroduce.class);
		if (this.board.circleBean != null)
			in.putExtra("circlebean", this.board.circleBean);
		this.board.startActivity(in);
	}
}
