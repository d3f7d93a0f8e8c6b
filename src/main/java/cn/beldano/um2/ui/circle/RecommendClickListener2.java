/*
 * Opens a mode-1 dialog titled for recommending circle members, whose callback sends the
 * recommendation.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

import cn.beldano.um2.ui.view.MemberFooterView;

final class RecommendClickListener2 implements View.OnClickListener {
   final Circle_AdminMember owner;

   RecommendClickListener2(Circle_AdminMember owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      // The new dialog replaces the owner's actionDialog, the same field the add and edit dialogs
      // use.
      this.owner.actionDialog = new MemberFooterView(this.owner.context, 1);
      RecommendCallback2 callback = new RecommendCallback2(this);
      this.owner.actionDialog.setTitle("推荐圈子成员");
      this.owner.actionDialog.setCallback(callback);
      this.owner.actionDialog.show();
   }
}
