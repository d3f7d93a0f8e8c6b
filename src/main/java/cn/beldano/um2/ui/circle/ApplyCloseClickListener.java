/*
 * Closes the circle application screen when its close control is clicked.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

final class ApplyCloseClickListener implements View.OnClickListener {
   final Circle_Apply owner;

   ApplyCloseClickListener(Circle_Apply owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      this.owner.finish();
   }
}
