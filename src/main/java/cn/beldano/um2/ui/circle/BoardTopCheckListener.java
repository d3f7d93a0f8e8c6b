/*
 * Saves the circle's sound state through Circle_Board_New.saveCircleSoundState, using 1 when
 * checked and 0 when not. After each save it calls getCircleSoundState for the same circle id.
 */
package cn.beldano.um2.ui.circle;

import android.widget.CompoundButton;

import cn.beldano.um2.toolKits.Logger;

final class BoardTopCheckListener implements CompoundButton.OnCheckedChangeListener {
	final Circle_Board_New board;

	BoardTopCheckListener(Circle_Board_New board) {
		this.board = board;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Logger.debug((new StringBuilder("oncheckchanged:")).append(isChecked)
				.toString());
		if (isChecked) {
			// The save runs before the read, so getCircleSoundState sees the value just written.
			Circle_Board_New.saveCircleSoundState(this.board, this.board.circleBean.getCircleId(), 1);
			this.board.getCircleSoundState(this.board.circleBean.getCircleId());
		} else {
			Circle_Board_New.saveCircleSoundState(this.board, this.board.circleBean.getCircleId(), 0);
			this.board.getCircleSoundState(this.board.circleBean.getCircleId());
		}
	}
}
