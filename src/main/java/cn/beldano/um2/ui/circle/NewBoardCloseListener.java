/*
 * Click listener that closes the Circle_Board_New screen it was given by calling finish.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

final class NewBoardCloseListener
  implements View.OnClickListener
{
  NewBoardCloseListener(Circle_Board_New circle_Board_New)
  {
    board = circle_Board_New;
  }

  public final void onClick(View view)
  {
    board.finish();
  }
  final Circle_Board_New board;
}
