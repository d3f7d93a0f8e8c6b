/*
 * On confirm, removes the board circle's rows from CircleMessageDb through deleteByCircle. A new
 * database helper is opened and closed around that one call. Nothing on screen is refreshed here.
 */
package cn.beldano.um2.ui.circle;

import android.content.DialogInterface;

import cn.beldano.um2.data.file.CircleMessageDb;

final class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
	final BoardClearHistoryClickListener clearHistoryClick;

	ClearHistoryConfirmListener(BoardClearHistoryClickListener clearHistoryClick) {
		this.clearHistoryClick = clearHistoryClick;
	}

	public final void onClick(DialogInterface dialog, int which) {
		CircleMessageDb db = new CircleMessageDb(this.clearHistoryClick.board.context);
		db.open();
		db.deleteByCircle(this.clearHistoryClick.board.circleBean.getCircleId());
		db.close();
	}
}
