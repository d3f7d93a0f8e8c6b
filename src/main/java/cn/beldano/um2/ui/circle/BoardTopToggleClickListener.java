/*
 * Flips value5Check when its row is tapped. Because setChecked changes the state, the checkbox's
 * registered change listener then runs just as it does for a direct tap.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

final class BoardTopToggleClickListener implements View.OnClickListener {
	final Circle_Board_New board;

	BoardTopToggleClickListener(Circle_Board_New board) {
		this.board = board;
	}

	public final void onClick(View v) {
		if (this.board.viewHolder.value5Check.isChecked())
			this.board.viewHolder.value5Check.setChecked(false);
		else
			this.board.viewHolder.value5Check.setChecked(true);
	}
}
