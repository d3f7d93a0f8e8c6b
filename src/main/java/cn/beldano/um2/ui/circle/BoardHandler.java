/*
 * Main-thread handler that turns arg1 result codes into UI work on Circle_Board. Codes 0 and 3
 * mean the circle was left or dissolved: they clear its local messages, member rows and circle
 * row, then finish the board. Codes 1, 4 and 5 only show toasts, and 2 refreshes the views. Code 6
 * is the timeout that the confirm listeners queue ten seconds after a leave or dissolve request;
 * it re-enables the quit button they disabled.
 */
package cn.beldano.um2.ui.circle;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.beldano.um2.data.file.CircleMessageDb;
import cn.beldano.um2.toolKits.ToastUtil;

final class BoardHandler extends Handler
{
   BoardHandler(Circle_Board circle_Board)
   {
     board = circle_Board;
   }

   public final void handleMessage(Message message)
   {
     switch (message.arg1)
     {
     // Each store is opened, used and closed in turn before finish, so the local copy of the
     // circle is removed before the screen closes.
     case 0:
       Toast.makeText(board, "退出圈子成功", Toast.LENGTH_SHORT).show();
       CircleMessageDb messageDb = new CircleMessageDb(board.context);
       messageDb.open();
       messageDb.deleteByCircle(board.circleId);
       messageDb.close();
       board.memberDao.open();
       board.memberDao.deleteCircle(String.valueOf(board.circleId));
       board.memberDao.close();
       board.circleDao.open();
       board.circleDao.deleteByCircle(board.circleId);
       board.circleDao.close();
       board.finish();
       break;
     case 1:
       Toast.makeText(board, "退出圈子失败", Toast.LENGTH_SHORT).show();
       break;
     case 2:
       board.refreshViews();
       break;
     case 3:
       ToastUtil.showShortToast(board.context, "解散圈子成功");
       CircleMessageDb circleMessageDb = new CircleMessageDb(board.context);
       circleMessageDb.open();
       circleMessageDb.deleteByCircle(board.circleId);
       circleMessageDb.close();
       board.memberDao.open();
       board.memberDao.deleteCircle(String.valueOf(board.circleId));
       board.memberDao.close();
       board.circleDao.open();
       board.circleDao.deleteByCircle(board.circleId);
       board.circleDao.close();
       board.finish();
       break;
     case 4:
       ToastUtil.showShortToast(board.context, "解散圈子失败,请稍后重试");
       break;
     case 5:
       ToastUtil.showShortToast(board.context, "抱歉此圈子不是由你创建,你不能解散");
       break;
     case 6:
       ToastUtil.showShortToast(board.context, "服务器响应超时,请稍后重试");
       board.quitButton.setEnabled(true);
       break;
     }
     super.handleMessage(message);
   }
   final Circle_Board board;
}
