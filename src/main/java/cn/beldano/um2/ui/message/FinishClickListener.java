/*
 * Closes the Message_Request screen it belongs to when the attached view is tapped.
 */
package cn.beldano.um2.ui.message;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
   final Message_Request owner;


   FinishClickListener(Message_Request owner) {
      super();
      this.owner = owner;
   }


   @Override
   public final void onClick(View view) {
      this.owner.finish();
   }
}
