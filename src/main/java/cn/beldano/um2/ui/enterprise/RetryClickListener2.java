/*
 * Retry action of the timeout dialog. It performs a click on the input activity's title bar right
 * button, repeating whatever that button does.
 */
package cn.beldano.um2.ui.enterprise;

import android.content.DialogInterface;

final class RetryClickListener2 implements DialogInterface.OnClickListener {
   final GroupSaveHandler listener;
   RetryClickListener2(GroupSaveHandler listener){
      this.listener = listener;
   }

   public final void onClick(DialogInterface dialog, int which) {
      listener.activity.titleBar.rightButton.performClick();
   }
}
