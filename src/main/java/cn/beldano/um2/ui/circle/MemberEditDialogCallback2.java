/*
 * Saves an edit started from the long-press menu. The entered input goes to updateMember along
 * with the captured member's sort, index and url.
 */
package cn.beldano.um2.ui.circle;

import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.ui.view.ContactInput;
import cn.beldano.um2.ui.view.DialogCallback;

final class MemberEditDialogCallback2 implements DialogCallback {
   final MemberActionDialogListener dialogListener;
   private final InfoBean member;

   MemberEditDialogCallback2(MemberActionDialogListener dialogListener, InfoBean member) {
      this.dialogListener = dialogListener;
      this.member = member;
   }

   @Override
   public final void onCallBack(ContactInput input) {
      // This is the same update as a row tap, but the admin screen is reached through the menu
      // listener's outer long-press listener.
      Circle_AdminMember.updateMember(this.dialogListener.outer.member, input, this.member.getSort(), this.member.getIndex(), this.member.getUrl());
   }
}
