/*
 * Main-thread handler that maps arg1 result codes to UI work on Circle_Board_New. Codes 0 and 3
 * mean the circle was left or dissolved. They delete its local messages, circle row and member
 * rows, call Circle_Board_New.closeChatActivity, then finish the board. Codes 1, 4 and 5 show
 * failure toasts, and 2 calls refreshUi. Code 6 is the timeout that the leave confirm handler
 * queues ten seconds after its request; it re-enables boardButton.
 */
package cn.beldano.um2.ui.circle;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.beldano.um2.data.file.CircleMessageDb;
import cn.beldano.um2.toolKits.ToastUtil;

final class NewBoardHandler extends Handler
{
   NewBoardHandler(Circle_Board_New circle_Board_New)
   {
     board = circle_Board_New;
   }

   public final void handleMessage(Message message)
   {
     switch (message.arg1)
     {
     case 0:
       // The toast reads nameText before the stores are cleared and the board finishes, so it
       // names the circle as the board displayed it.
       Toast.makeText(board, "已退出" + board.nameText.getText() + "圈子", Toast.LENGTH_SHORT).show();
       CircleMessageDb messageDb = new CircleMessageDb(board.context);
       messageDb.open();
       messageDb.deleteByCircle(board.circleId);
       messageDb.close();
       board.circleInfoDao.open();
       board.circleInfoDao.deleteCircle(String.valueOf(board.circleId));
       board.circleInfoDao.close();
       board.circleMemberDao.open();
       board.circleMemberDao.deleteByCircle(board.circleId);
       board.circleMemberDao.close();
       Circle_Board_New.closeChatActivity();
       board.finish();
       break;
     case 1:
       Toast.makeText(board, "退出圈子失败", Toast.LENGTH_SHORT).show();
       break;
     case 2:
       board.refreshUi();
       break;
     case 3:
       ToastUtil.showShortToast(board.context, "解散" + board.nameText.getText().toString() + "圈子成功");
       CircleMessageDb circleMessageDb = new CircleMessageDb(board.context);
       circleMessageDb.open();
       circleMessageDb.deleteByCircle(board.circleId);
       circleMessageDb.close();
       board.circleInfoDao.open();
       board.circleInfoDao.deleteCircle(String.valueOf(board.circleId));
       board.circleInfoDao.close();
       board.circleMemberDao.open();
       board.circleMemberDao.deleteByCircle(board.circleId);
       board.circleMemberDao.close();
       Circle_Board_New.closeChatActivity();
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
       board.boardButton.setEnabled(true);
       break;
     }
     super.handleMessage(message);
   }
   final Circle_Board_New board;
}
