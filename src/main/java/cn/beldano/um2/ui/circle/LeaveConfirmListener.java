/*
 * Dialog confirm handler that asks the server to take the user out of the board's circle. Unless
 * networkMode is 2, it only shows the no-network toast. Otherwise it disables quitButton, sends
 * the quit request and posts arg1 6 to the board's handler ten seconds later, which re-enables the
 * button.
 */
package cn.beldano.um2.ui.circle;

import android.content.DialogInterface;
import android.os.Message;

import cn.beldano.um2.protocol.circle.CircleQuit;

final class LeaveConfirmListener
  implements android.content.DialogInterface.OnClickListener
{
	LeaveConfirmListener(BoardExitClickListener boardExitClickListener)
	{
		parent = boardExitClickListener;
	}
	public final void onClick(DialogInterface dialogInterface, int i)
	{
	if (parent.board.app.networkMode != 2)
	{
		parent.board.app.showNoNetToast(parent.board.context);
		return;
	} 
	parent.board.quitButton.setEnabled(false);
	CircleQuit quit = parent.board.app.circleQuit;
	CircleQuit.quitCircle(parent.board.circleBean.getCircleId());
	Message message1 = parent.board.handler.obtainMessage();
	message1.arg1 = 6;
	message1.what = 6;
	parent.board.handler.sendMessageDelayed(message1, 10000L);
		
	}
	final BoardExitClickListener parent;
}
