/*
 * Routes list taps on Circle_Board. When the board's userType is above 0, row 0 opens Circle_Name
 * with the circle bean, and row 1 opens Circle_AdminMember with the circle id and version; both
 * are flagged as not new. Otherwise any tap opens Personal_Card with boardMessage, but only if one
 * is set.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.ui.Personal_Card;

final class BoardItemClickListener
  implements AdapterView.OnItemClickListener
{
  BoardItemClickListener(Circle_Board circle_Board)
  {
    board = circle_Board;
  }

  public final void onItemClick(AdapterView adapterView, View view, int i,  long l)
  {
    if (board.userType > 0)
    {
      Intent intent = new Intent();
      java.lang.Class classe = null;
      switch (i)
      {
      case 0:
        classe = Circle_Name.class;
        intent.putExtra("isnew", false);
        intent.putExtra("circlebean1", board.circleBean);
        break;
      case 1:
        classe = Circle_AdminMember.class;
        intent.putExtra("isnew", false);
        intent.putExtra("circleId", board.circleBean.getCircleId());
        intent.putExtra("version", board.circleBean.getVersion());
        break;
      }
      // Rows past 1 leave classe null, so no activity starts for them.
      if (classe != null)
      {
        intent.setClass(board.context, classe);
        board.startActivity(intent);
      }
    }
    else if (board.boardMessage != null)
    {
      Intent intent1 = new Intent(board.context, Personal_Card.class);
      intent1.putExtra("data", board.boardMessage);
      intent1.putExtra(Personal_Card.TAG, "CircleMemberView");
      board.startActivity(intent1);
    }
  }
  final Circle_Board board;
}
