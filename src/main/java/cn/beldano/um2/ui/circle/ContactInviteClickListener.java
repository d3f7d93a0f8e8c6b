/*
 * On click, requires networkMode 2 and then takes one of two paths. An admin's selection is sent
 * directly. For a non-admin, the checked contacts are counted and sent as recommendations.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

final class ContactInviteClickListener implements View.OnClickListener {
   final Cirlce_AddFromContact owner;

   ContactInviteClickListener(Cirlce_AddFromContact owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      if(this.owner.app.networkMode != 2) {
         ToastUtil.showShortToast(this.owner.context, this.owner.getString(R.string.no_net_contect));
      } else {
         // Admins skip both the count and the five-person limit.
         if(this.owner.isAdmin) {
            this.owner.sendDataToServer(this.owner.context);
         } else if(this.owner.adapter.getCount() > 0) {
            // unusedCountA is reset here and is later compared against the reply count in the
            // screen's handler.
            this.owner.unusedCountA = 0;
            int i = 0;

            // count the checked contacts
            for(int size = this.owner.adapter.checkedStates.size(); i < size; ++i) {
               if(this.owner.adapter.checkedStates.valueAt(i)) {
                  ++this.owner.unusedCountA;
               }
            }

            // At most five contacts can be recommended at a time. Six or more stops here before
            // anything is sent.
            if(this.owner.unusedCountA > 5) {
               ToastUtil.showShortToast(this.owner.context, "通讯录推荐圈子联系人一次最多五人！");
               return;
            }

            this.owner.sendRecommendToServer();
            return;
         } else {
            ToastUtil.showShortToast(this.owner.context, "未选择联系人");
            return;
         }
      }

   }
}
