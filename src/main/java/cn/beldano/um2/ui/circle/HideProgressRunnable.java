/*
 * Hides the contact picker's letter view when run. The byte constructor argument is ignored and
 * only forwards to the private constructor.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

final class HideProgressRunnable implements Runnable {
   final Cirlce_AddFromContact owner;

   private HideProgressRunnable(Cirlce_AddFromContact owner) {
      this.owner = owner;
   }

   HideProgressRunnable(Cirlce_AddFromContact owner, byte ignored) {
      this(owner);
   }

   @Override
   public final void run() {
      this.owner.letterView.setVisibility(View.GONE);
   }
}
