/*
 * Runs on the member-admin screen's handler and maps the code in msg.what to a UI reaction. The
 * reactions are success and failure toasts, member reloads, hiding the loading dialog and
 * refreshing the list adapter. A code with no case here, such as 3, only reaches the base Handler.
 */
package cn.beldano.um2.ui.circle;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.beldano.um2.toolKits.ToastUtil;

final class AdminMemberHandler2 extends Handler {
   final Circle_AdminMember owner;

   AdminMemberHandler2(Circle_AdminMember owner) {
      this.owner = owner;
   }

   @Override
   public final void handleMessage(Message msg) {
      switch(msg.what) {
      // On success the members are requested again before the toast. isNew picks between the
      // "added" and "saved" wording.
      case 0:
         this.owner.requestCircleMembers();
         if(this.owner.isNew) {
            ToastUtil.showShortToast(this.owner.context, "添加成功");
         } else {
            ToastUtil.showShortToast(this.owner.context, "保存成功");
         }
         break;
      // On failure there is no reload, only a toast whose wording depends on isNew.
      case 1:
         if(this.owner.isNew) {
            ToastUtil.showShortToast(this.owner.context, "添加失败");
         } else {
            ToastUtil.showShortToast(this.owner.context, "保存失败");
         }
         break;
      case 2:
         this.owner.reloadMembers();
         break;
      case 4:
         this.owner.loadingDialog.dismiss();
         break;
      case 5:
         Toast.makeText(this.owner, "推荐发送成功", Toast.LENGTH_SHORT).show();
         break;
      case 6:
         Toast.makeText(this.owner, "推荐发送失败", Toast.LENGTH_SHORT).show();
         break;
      case 7:
         Toast.makeText(this.owner, "umid不存在", Toast.LENGTH_SHORT).show();
         break;
      case 8:
         Toast.makeText(this.owner, "圈子ID不存在", Toast.LENGTH_SHORT).show();
         break;
      case 9:
         Toast.makeText(this.owner, "申请已发送，请等待审核", Toast.LENGTH_SHORT).show();
         break;
      // The adapter may not exist yet, so the refresh is skipped while it is null.
      case 10:
         if(this.owner.memberAdapter != null) {
            this.owner.memberAdapter.notifyDataSetChanged();
         }
      }

      super.handleMessage(msg);
   }
}
