/*
 * Sends a member recommendation to the server for the owner's circle, using the name, phone and
 * content from the recommend dialog's input.
 */
package cn.beldano.um2.ui.circle;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.ContactInput;
import cn.beldano.um2.ui.view.DialogCallback;

final class RecommendCallback2 implements DialogCallback {
   final RecommendClickListener2 listener;

   RecommendCallback2(RecommendClickListener2 listener) {
      this.listener = listener;
   }

   @Override
   public final void onCallBack(ContactInput input) {
      // The network is checked when the dialog is confirmed, not when it opens. Only networkMode 2
      // lets the request go ahead.
      if(this.listener.owner.app.networkMode != 2) {
         ToastUtil.showShortToast(this.listener.owner.context, this.listener.owner.getString(R.string.no_net_contect));
      } else if(input != null) {
         Circle_AdminMember.sendRecommendToServer(this.listener.owner, this.listener.owner.circleId, input.getName(), input.getPhone(), input.getContent());
      }
   }
}
