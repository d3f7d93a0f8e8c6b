/*
 * Runnable that hides the contact picker's letter hint view when run.
 */
package cn.beldano.um2.ui.enterprise;

import android.view.View;

final class HideViewRunnable2 implements Runnable {
   final Enterprise_AddFromContact activity;
   HideViewRunnable2(Enterprise_AddFromContact activity){
   this.activity = activity;
   }
   
   public final void run() {
      activity.letterHint.setVisibility(View.GONE);
   }
}
