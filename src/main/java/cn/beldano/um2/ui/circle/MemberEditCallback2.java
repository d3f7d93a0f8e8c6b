/*
 * Saves an edit made after tapping a member row. The entered input goes to updateMember together
 * with the original member's sort, index and url.
 */
package cn.beldano.um2.ui.circle;

import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.ui.view.ContactInput;
import cn.beldano.um2.ui.view.DialogCallback;

final class MemberEditCallback2 implements DialogCallback {
   final MemberItemClickListener3 listener;
   private final InfoBean member;

   MemberEditCallback2(MemberItemClickListener3 listener, InfoBean member) {
      this.listener = listener;
      this.member = member;
   }

   @Override
   public final void onCallBack(ContactInput input) {
      // Fields that are not in the dialog come from the member captured when the row was tapped.
      Circle_AdminMember.updateMember(this.listener.member, input, this.member.getSort(), this.member.getIndex(), this.member.getUrl());
   }
}
