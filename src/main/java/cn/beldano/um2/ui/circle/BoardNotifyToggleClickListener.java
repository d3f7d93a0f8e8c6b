/*
 * Lets a tap on the row flip value4Check. Since setChecked changes the state, whatever change
 * listener value4Check has then runs as if the box itself were tapped.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

final class BoardNotifyToggleClickListener implements View.OnClickListener {
	final Circle_Board_New board;

	BoardNotifyToggleClickListener(Circle_Board_New board) {
		this.board = board;
	}

	public final void onClick(View v) {
		if (this.board.viewHolder.value4Check.isChecked())
			this.board.viewHolder.value4Check.setChecked(false);
		else
			this.board.viewHolder.value4Check.setChecked(true);
	}
}
