/*
 * Handles the choice made in a member's long-press menu for the stored list position. Choice 0
 * opens a mode-2 edit dialog, prefilled with the member's code, url and suffix as name, phone and
 * content. Choice 1 asks for confirmation and then removes the member.
 */
package cn.beldano.um2.ui.circle;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.ContactInput;
import cn.beldano.um2.ui.view.MemberFooterView;

final class MemberActionDialogListener implements DialogInterface.OnClickListener {
   final MemberLongClickListener2 outer;
   private final int position;

   MemberActionDialogListener(MemberLongClickListener2 outer, int position) {
      this.outer = outer;
      this.position = position;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      InfoBean info;
      String name;
      switch(which) {
      case 0:
         // The member is read from the adapter when the choice is made, so the stored position
         // must still point at the same row.
         info = (InfoBean)this.outer.member.memberAdapter.members.get(this.position);
         ContactInput input = new ContactInput();
         input.setName(info.getCode());
         input.setPhone(info.getUrl());
         input.setContent(info.getSuffix());
         this.outer.member.actionDialog = new MemberFooterView(this.outer.member.context, 2);
         this.outer.member.actionDialog.setContactInput(input);
         MemberEditDialogCallback2 callback = new MemberEditDialogCallback2(this, info);
         this.outer.member.actionDialog.setCallback(callback);
         this.outer.member.actionDialog.show();
         break;
      case 1:
         InfoBean target = (InfoBean)this.outer.member.memberAdapter.members.get(this.position);
         // An index of 1 marks the administrator, who cannot be deleted. A toast explains this and
         // nothing else happens.
         if(target.getIndex() == 1) {
            ToastUtil.showShortToast(this.outer.member.context, "管理员不能被删除！");
            return;
         }

         // The name in the prompt falls back to empty when the member has no code.
         if(target != null && target.getCode() != null) {
            name = target.getCode();
         } else {
            name = "";
         }

         (new AlertDialog.Builder(this.outer.member.context)).setTitle("提示").setMessage("确定要删除“" + name + "”吗？").setPositiveButton("确定", new MemberDeleteConfirmListener2(this, target)).setNegativeButton("取消", null).show();
      }

   }
}
