/*
 * Submits the circle application on click, but only while the app's networkMode is 2. Any other
 * mode value shows the no-network toast instead.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

final class ApplySubmitClickListener implements View.OnClickListener {
   final Circle_Apply owner;

   ApplySubmitClickListener(Circle_Apply owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      if(this.owner.app.networkMode != 2) {
         ToastUtil.showShortToast(this.owner.context, this.owner.getString(R.string.no_net_contect));
      } else {
         Circle_Apply.submitApply(this.owner);
      }
   }
}
