/*
 * Hides the member-admin screen's letter hint view when run. Its byte constructor parameter is
 * ignored.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

final class HideViewRunnable implements Runnable {
   final Circle_AdminMember owner;

   private HideViewRunnable(Circle_AdminMember owner) {
      this.owner = owner;
   }

   HideViewRunnable(Circle_AdminMember owner, byte ignored) {
      this(owner);
   }

   @Override
   public final void run() {
      this.owner.letterHint.setVisibility(View.GONE);
   }
}
