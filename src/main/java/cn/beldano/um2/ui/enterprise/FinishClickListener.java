/*
 * Click listener that simply closes the transfer group activity.
 */
package cn.beldano.um2.ui.enterprise;

import android.view.View;

final class FinishClickListener implements
		 View.OnClickListener {
   final TransferGroupActivity activity;
   FinishClickListener(TransferGroupActivity activity){
      this.activity = activity;
   }

   public final void onClick(View view) {
      activity.finish();
   }
}
