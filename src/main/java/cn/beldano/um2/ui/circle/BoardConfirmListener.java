/*
 * Confirm handler of the board's exit dialog. Offline, it only shows the no-network toast. Online,
 * it disables the board button, sends a cancel-circle request for the circle id with an empty
 * second argument, and posts a delayed message to the board's handler.
 */
package cn.beldano.um2.ui.circle;

import android.content.DialogInterface;
import android.os.Message;

import cn.beldano.um2.protocol.circle.CircleCancelProtocol;

final class BoardConfirmListener implements DialogInterface.OnClickListener {
	final NewBoardExitClickListener exit;

	BoardConfirmListener(NewBoardExitClickListener exit) {
		this.exit = exit;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (this.exit.board.app.networkMode != 2) {
			this.exit.board.app.showNoNetToast(this.exit.board.context);
		} else {
			// The button stays disabled after this, so repeated taps cannot send the request
			// again.
			this.exit.board.boardButton.setEnabled(false);
			CircleCancelProtocol cancelProtocol = this.exit.board.app.circleCancel;
			CircleCancelProtocol.sendCancelCircle(this.exit.board.circleBean.getCircleId(), "");
			Message msg = exit.board.handler.obtainMessage();
			// what and arg1 are both 6, and the board's handler receives the message 10000 ms (10
			// seconds) later.
			msg.arg1 = 6;
			msg.what = 6;
			exit.board.handler.sendMessageDelayed(msg, 10000L);
		}
	}
}
