/*
 * Click listener that flips the board's addToContactBox checked state on each tap.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

final class BoardToggleListener
  implements View.OnClickListener
{
  BoardToggleListener(Circle_Board circle_Board)
  {
    board = circle_Board;
  }

  public final void onClick(View view)
  {
    board.addToContactBox.setChecked(!board.addToContactBox.isChecked());
  }
  final Circle_Board board;
}
