/*
 * Reacts to the results of a circle join application, keyed on msg.arg1 rather than msg.what.
 * Codes 0 and 4 both mean the application was sent. For those, the circle is saved locally through
 * memberDao, with 3 and 0 as the fixed arguments, and then the screen closes. The other codes show
 * failure toasts, fill in the creator and member count, or load stranger circle info.
 */
package cn.beldano.um2.ui.circle;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ApplyHandler extends Handler {
   final Circle_Apply owner;

   ApplyHandler(Circle_Apply owner) {
      this.owner = owner;
   }

   @Override
   public final void handleMessage(Message msg) {
      switch(msg.arg1) {
      case 0:
         Toast.makeText(this.owner, "申请已发送", Toast.LENGTH_SHORT).show();
         // Without a loaded circleBean the local insert is skipped, but the screen still closes
         // below.
         if(this.owner.circleBean != null) {
            // The DAO is opened just before this single insert and closed right after it.
            this.owner.memberDao.open();
            this.owner.memberDao.insertCircle(this.owner.circleBean.getCircleId(), this.owner.circleBean.getCircleName(), this.owner.circleBean.getCreateUmid(), this.owner.circleBean.getCreateDate(), this.owner.circleBean.getCircleType(), this.owner.circleBean.getUserCount(), 3, this.owner.circleBean.getVersion(), this.owner.circleBean.getUserType(), this.owner.circleBean.getIntroduce(), this.owner.circleBean.getOrgId(), 0);
            this.owner.memberDao.close();
         }

         this.owner.finish();
         break;
      case 1:
         Toast.makeText(this.owner, "申请发送失败", Toast.LENGTH_SHORT).show();
         break;
      case 2:
         Toast.makeText(this.owner, "umid不存在", Toast.LENGTH_SHORT).show();
         break;
      case 3:
         Toast.makeText(this.owner, "圈子ID不存在", Toast.LENGTH_SHORT).show();
         break;
      case 4:
         Toast.makeText(this.owner, "申请已发送", Toast.LENGTH_SHORT).show();
         if(this.owner.circleBean != null) {
            this.owner.memberDao.open();
            this.owner.memberDao.insertCircle(this.owner.circleBean.getCircleId(), this.owner.circleBean.getCircleName(), this.owner.circleBean.getCreateUmid(), this.owner.circleBean.getCreateDate(), this.owner.circleBean.getCircleType(), this.owner.circleBean.getUserCount(), 3, this.owner.circleBean.getVersion(), this.owner.circleBean.getUserType(), this.owner.circleBean.getIntroduce(), this.owner.circleBean.getOrgId(), 0);
            this.owner.memberDao.close();
         }

         this.owner.finish();
         break;
      case 5:
         // The creator shown is the text before the first colon of the info string, so "abc:xyz"
         // shows "abc". The member count is userCount followed by a unit character.
         if(this.owner.boardMessage != null && this.owner.boardMessage.getInfo() != null) {
            this.owner.creatorView.setText(this.owner.boardMessage.getInfo().split(":")[0]);
            this.owner.circleInfoView.circleCount.setText((new StringBuilder(String.valueOf(this.owner.userCount))).append("人").toString());
         }
         break;
      // Stranger circle info is built only when circleBean is present.
      case 6:
         if(this.owner.circleBean != null) {
            Circle_Apply.initStrangerCircleInfo(this.owner);
         }
      }

      super.handleMessage(msg);
   }
}
