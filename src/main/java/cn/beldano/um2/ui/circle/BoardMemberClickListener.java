/*
 * Routes a tap on the board's member row by userType. A nonzero value opens Circle_Name with the
 * circle bean. Zero opens Personal_Card for the circle's owner.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.ui.Personal_Card;

final class BoardMemberClickListener implements View.OnClickListener {
	final Circle_Board_New board;

	BoardMemberClickListener(Circle_Board_New board) {
		this.board = board;
	}

	public final void onClick(View v) {
		if (this.board.userType != 0) {
			Intent intent = new Intent(this.board.current, Circle_Name.class);
			intent.putExtra("isnew", false);
			intent.putExtra("circlebean1", this.board.circleBean);
			this.board.startActivity(intent);
		} else {
			Intent i = new Intent(this.board.context, Personal_Card.class);
			// With a loaded owner member, the card gets the whole object. Otherwise it gets only
			// the creator's umid. The TAG extra tells Personal_Card which of these two sources it
			// was given.
			if (this.board.ownerMember != null) {
				i.putExtra("data", this.board.ownerMember);
				i.putExtra(Personal_Card.TAG, "CircleMemberView");
			} else {
				i.putExtra("umid", this.board.circleBean.getCreateUmid());
				i.putExtra(Personal_Card.TAG, "circleboardnew");
			}

			this.board.context.startActivity(i);
		}
	}
}
