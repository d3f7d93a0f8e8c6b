/*
 * Touch listener for the notice text field that shows the keyboard and closes the expression grid.
 * It returns false so normal text editing still receives the touch.
 */
package cn.beldano.um2.ui.enterprise;

import android.view.MotionEvent;
import android.view.View;

final class NoticeInputTouchListener implements View.OnTouchListener {
   final NoticeInputPanel panel;
   NoticeInputTouchListener(NoticeInputPanel panel){
   this.panel = panel;
   }
   
   @Override
   public final boolean onTouch(View v, MotionEvent event) {
      panel.notice.toggleKeyboard(v, true);
      panel.expressionOpen = false;
      panel.expressionGrid.setVisibility(View.GONE);
      return false;
   }
}
