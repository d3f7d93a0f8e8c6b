/*
 * Click handler for the board's exit button that asks for confirmation before doing anything. The
 * circle's user type picks the dialog. Type 0 gets a leave prompt wired to LeaveConfirmListener.
 * Any other type gets a dissolve prompt wired to DissolveConfirmListener. Both confirm handlers
 * receive this listener so they can reach the board.
 */
package cn.beldano.um2.ui.circle;

import android.app.AlertDialog;
import android.view.View;

import cn.beldano.um2.R;

final class BoardExitClickListener
  implements View.OnClickListener
{
  BoardExitClickListener(Circle_Board circle_Board)
  {
    board = circle_Board;
  }

  public final void onClick(View view)
  {
    if (board.circleBean.getUserType() == 0)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(board.context);
      builder.setTitle(R.string.prompt);
      builder.setMessage("你确定要退出这个圈子吗?");
      builder.setPositiveButton(R.string.confirm, new LeaveConfirmListener(this));
      builder.setNegativeButton(R.string.cancel, null);
      builder.show();
    }
    else
    {
      AlertDialog.Builder builder2 = new AlertDialog.Builder(board.context);
      builder2.setTitle(R.string.prompt);
      builder2.setMessage("你确定要解散这个圈子吗?");
      builder2.setPositiveButton(R.string.confirm, new DissolveConfirmListener(this));
      builder2.setNegativeButton(R.string.cancel, null);
      builder2.show();
    }
  }
  final Circle_Board board;
}
