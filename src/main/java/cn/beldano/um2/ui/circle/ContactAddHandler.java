/*
 * Handles results from adding or recommending contacts on the contact picker screen, keyed on
 * msg.arg1. An admin add unregisters the picker from member listeners and then refreshes the
 * members. Recommendations count replies in unusedCountB and close the screen once that count
 * equals unusedCountA, the number of contacts sent. Error codes dismiss the progress dialog and
 * close the screen.
 */
package cn.beldano.um2.ui.circle;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.beldano.um2.R;
import cn.beldano.um2.protocol.circle.CircleMemberRequest;
import cn.beldano.um2.toolKits.ToastUtil;

final class ContactAddHandler extends Handler {
   final Cirlce_AddFromContact owner;

   ContactAddHandler(Cirlce_AddFromContact owner) {
      this.owner = owner;
   }

   @Override
   public final void handleMessage(Message msg) {
      switch(msg.arg1) {
      // On repair success, the picker stops listening to repairCircleMember and requests the
      // member list with its circle id and version.
      case 0:
         this.owner.app.repairCircleMember.listeners.remove("Cirlce_AddFromContact");
         CircleMemberRequest memberRequest = this.owner.app.circleMember;
         memberRequest.requestMembers(this.owner.circleId, this.owner.version);
         break;
      case 1:
         ToastUtil.showShortToast(this.owner.context, "添加成员失败");
         break;
      // When the member list arrives, the circleMember listener registered under this screen's
      // name is removed before going back.
      case 2:
         this.owner.app.circleMember.listeners.remove("Cirlce_AddFromContact");
         ToastUtil.showShortToast(this.owner.context, "添加成员成功");
         this.owner.onBackPressed();
         break;
      case 3:
         // Each recommendation reply, whether accepted or pending, counts toward unusedCountB.
         // With three contacts sent, the screen closes on the third reply.
         ++this.owner.unusedCountB;
         String recommendedName;
         // A missing name becomes an empty string, so the toast still reads sensibly.
         if(msg.obj != null) {
            recommendedName = (String)msg.obj;
         } else {
            recommendedName = "";
         }

         ToastUtil.showShortToast(this.owner.context, recommendedName + "被推荐成功");
         this.owner.progressDialog.dismiss();
         if(this.owner.unusedCountB == this.owner.unusedCountA) {
            this.owner.finish();
         }
         break;
      // Any error closes the screen at once, without waiting for the remaining replies.
      case 4:
         Toast.makeText(this.owner, "推荐发送失败", Toast.LENGTH_SHORT).show();
         this.owner.progressDialog.dismiss();
         this.owner.finish();
         break;
      case 5:
         Toast.makeText(this.owner, "umid不存在", Toast.LENGTH_SHORT).show();
         this.owner.progressDialog.dismiss();
         this.owner.finish();
         break;
      case 6:
         Toast.makeText(this.owner, "圈子ID不存在", Toast.LENGTH_SHORT).show();
         this.owner.progressDialog.dismiss();
         this.owner.finish();
         break;
      case 7:
         ++this.owner.unusedCountB;
         String pendingName;
         if(msg.obj != null) {
            pendingName = (String)msg.obj;
         } else {
            pendingName = "";
         }

         Toast.makeText(this.owner, "推荐 " + pendingName + " 已发送,请等待审核", Toast.LENGTH_SHORT).show();
         this.owner.progressDialog.dismiss();
         if(this.owner.unusedCountB == this.owner.unusedCountA) {
            this.owner.finish();
         }
         break;
      // A timeout only shows a toast, and the screen stays open.
      case 8:
         ToastUtil.showShortToast(this.owner.context, this.owner.getString(R.string.net_contect_timeout));
      }

      super.handleMessage(msg);
   }
}
