/*
 * When the confirm dialog's positive button is pressed, removes the captured member. The
 * member-admin screen is reached through the long-press listener chain.
 */
package cn.beldano.um2.ui.circle;

import android.content.DialogInterface;

import cn.beldano.um2.data.store.InfoBean;

final class MemberDeleteConfirmListener2 implements DialogInterface.OnClickListener {
   final MemberActionDialogListener dialogListener;
   private final InfoBean member;

   MemberDeleteConfirmListener2(MemberActionDialogListener dialogListener, InfoBean member) {
      this.dialogListener = dialogListener;
      this.member = member;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      Circle_AdminMember.removeMember(this.dialogListener.outer.member, this.member);
   }
}
