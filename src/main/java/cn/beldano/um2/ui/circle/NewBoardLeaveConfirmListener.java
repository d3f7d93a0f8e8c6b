/*
 * Dialog confirm handler that sends a quit request for the circle on Circle_Board_New. Unless
 * networkMode is 2, it only shows the no-network toast. Otherwise it disables boardButton, sends
 * the request and posts arg1 6 to the board's handler after ten seconds; that timeout case
 * re-enables the button.
 */
package cn.beldano.um2.ui.circle;

import android.content.DialogInterface;
import android.os.Message;

import cn.beldano.um2.protocol.circle.CircleQuit;

final class NewBoardLeaveConfirmListener
  implements android.content.DialogInterface.OnClickListener
{
  NewBoardLeaveConfirmListener(NewBoardExitClickListener newBoardExitClickListener)
  {
    parent = newBoardExitClickListener;

  }
	public final void onClick(DialogInterface dialogInter, int i)
	{
		if (parent.board.app.networkMode != 2)
		{
			parent.board.app.showNoNetToast(parent.board.context);
		} else {
			parent.board.boardButton.setEnabled(false);
			CircleQuit quit = parent.board.app.circleQuit;
	    	CircleQuit.quitCircle(parent.board.circleBean.getCircleId());
			Message message1 = parent.board.handler.obtainMessage();
			message1.arg1 = 6;
			message1.what = 6;
			parent.board.handler.sendMessageDelayed(message1, 10000L);
		}
	}

  final NewBoardExitClickListener parent;
}
