/*
 * Click listener that closes the Circle_Board screen it was given by calling finish.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

final class BoardCloseListener
  implements View.OnClickListener
{
  BoardCloseListener(Circle_Board circle_Board)
  {
    board = circle_Board;
  }

  public final void onClick(View view)
  {
    board.finish();
  }
  final Circle_Board board;
}
