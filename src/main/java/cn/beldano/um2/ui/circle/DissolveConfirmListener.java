/*
 * Dialog confirm handler that asks the server to dissolve the board's circle. Unless networkMode
 * is 2, it only shows the no-network toast. Otherwise it disables quitButton, sends the cancel
 * request and queues arg1 6 on the board's handler after ten seconds; that timeout case re-enables
 * the button.
 */
package cn.beldano.um2.ui.circle;

import android.content.DialogInterface;
import android.os.Message;

import cn.beldano.um2.protocol.circle.CircleCancelProtocol;

final class DissolveConfirmListener
  implements android.content.DialogInterface.OnClickListener
{
  DissolveConfirmListener(BoardExitClickListener boardExitClickListener)
  {
    parent = boardExitClickListener;
  }
	public void onClick(DialogInterface arg0, int arg1)
	{
		if (parent.board.app.networkMode != 2)
		{
			parent.board.app.showNoNetToast(parent.board.context);
			return;
		} 
		parent.board.quitButton.setEnabled(false);
		CircleCancelProtocol circleCancelProtocol = parent.board.app.circleCancel;
		CircleCancelProtocol.sendCancelCircle(parent.board.circleBean.getCircleId(), "");
		Message message1 = parent.board.handler.obtainMessage();
		message1.arg1 = 6;
		message1.what = 6;
		parent.board.handler.sendMessageDelayed(message1, 10000L);
	}

  final BoardExitClickListener parent;
}
