/*
 * On timeout, only shows the network-timeout toast. Unlike the member-admin timeout, this leaves
 * the contact picker screen open.
 */
package cn.beldano.um2.ui.circle;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.TimeoutCallback;

final class ContactTimeoutCallback implements TimeoutCallback {
   final Cirlce_AddFromContact owner;

   ContactTimeoutCallback(Cirlce_AddFromContact owner) {
      this.owner = owner;
   }

   @Override
   public final void onTimeout() {
      ToastUtil.showShortToast(this.owner.context, this.owner.getString(R.string.net_contect_timeout));
   }
}
