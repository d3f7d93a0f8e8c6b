/*
 * Opens Circle_AdminMember for the board's circle. It copies mode, role and the circle bean's id,
 * version, user count, type and name into intent extras.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;

final class BoardAdminMemberClickListener implements View.OnClickListener {
	final Circle_Board_New board;

	BoardAdminMemberClickListener(Circle_Board_New board) {
		this.board = board;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(this.board.current, Circle_AdminMember.class);
		intent.putExtra("mode", this.board.isCircleMode);
		// isnew is always false on this path.
		intent.putExtra("isnew", false);
		// Extras are looked up by key string. Renaming a key such as circleId or usercount here
		// means changing it where the receiving activity reads it too.
		intent.putExtra("circleId", this.board.circleBean.getCircleId());
		intent.putExtra("version", this.board.circleBean.getVersion());
		intent.putExtra("role", this.board.userType);
		intent.putExtra("usercount", this.board.circleBean.getUserCount());
		intent.putExtra("circletype", this.board.circleBean.getCircleType());
		intent.putExtra("circlename", this.board.circleBean.getCircleName());
		this.board.startActivity(intent);
	}
}
