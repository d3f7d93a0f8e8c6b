/*
 * Routes a click on the contact picker's back control to its normal back-press handling.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

final class BackClickListener3 implements View.OnClickListener {
   final Cirlce_AddFromContact owner;

   BackClickListener3(Cirlce_AddFromContact owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      this.owner.onBackPressed();
   }
}
