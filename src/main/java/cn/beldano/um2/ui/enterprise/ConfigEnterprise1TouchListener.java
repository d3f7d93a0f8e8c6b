/*
 * Hides the soft keyboard whenever the view it is attached to is touched.
 */
package cn.beldano.um2.ui.enterprise;

import android.view.MotionEvent;
import android.view.View;

final class ConfigEnterprise1TouchListener implements View.OnTouchListener {

    final ConfigEnterpriseActivity1 activity;

    ConfigEnterprise1TouchListener(ConfigEnterpriseActivity1 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.toggleKeyboard(v, false);
        // Returning false leaves the touch unconsumed, so the view still gets its normal handling.
        return false;
    }
}
