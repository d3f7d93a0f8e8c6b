/*
 * Click handler for the exit button on Circle_Board_New that asks for confirmation before acting.
 * Circle user type 0 gets a leave prompt handled by NewBoardLeaveConfirmListener. Any other type
 * gets a dissolve prompt handled by BoardConfirmListener. Both prompts build their text from the
 * board's current nameText and circleWord, and both confirm handlers receive this listener so they
 * can reach the board.
 */
package cn.beldano.um2.ui.circle;

import android.app.AlertDialog;
import android.view.View;

import cn.beldano.um2.R;

final class NewBoardExitClickListener
  implements View.OnClickListener
{
  NewBoardExitClickListener(Circle_Board_New circle_Board_New)
  {
    board = circle_Board_New;
  }

  public final void onClick(View view)
  {
    if (board.circleBean.getUserType() == 0)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(board.context);
      builder.setTitle(R.string.prompt);
      builder.setMessage("你确定要退出" + board.nameText.getText() + board.circleWord + "?");
      builder.setPositiveButton(R.string.confirm, new NewBoardLeaveConfirmListener(this));
      builder.setNegativeButton(R.string.cancel, null);
      builder.show();
    }
    else
    {
      AlertDialog.Builder builder2 = new AlertDialog.Builder(board.context);
      builder2.setTitle(R.string.prompt);
      builder2.setMessage("你确定要解散" + board.nameText.getText() + board.circleWord + "?");
      builder2.setPositiveButton(R.string.confirm, new BoardConfirmListener(this));
      builder2.setNegativeButton(R.string.cancel, null);
      builder2.show();
    }
  }
  final Circle_Board_New board;
}
