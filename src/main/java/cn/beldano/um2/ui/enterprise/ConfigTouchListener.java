/*
 * Touch listener that hides the config activity's soft keyboard on any touch, then returns false
 * so the touched view still handles the event itself.
 */
package cn.beldano.um2.ui.enterprise;

import android.view.MotionEvent;
import android.view.View;

final class ConfigTouchListener implements View.OnTouchListener {
   final ConfigEnterpriseActivity activity;
   ConfigTouchListener(ConfigEnterpriseActivity activity){
      this.activity = activity;
   }

   public final boolean onTouch(View v, MotionEvent event) {
      activity.toggleKeyboard(v, false);
      return false;
   }
}
