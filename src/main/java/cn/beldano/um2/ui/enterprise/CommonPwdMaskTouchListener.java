/*
 * Applies the same press-to-reveal behaviour as the administrator mask to commonPwdEdit on
 * ConfigEnterpriseActivity's form.
 */
package cn.beldano.um2.ui.enterprise;

import android.view.MotionEvent;
import android.view.View;

final class CommonPwdMaskTouchListener implements View.OnTouchListener {

    final ConfigEnterpriseFormHolder form;

    CommonPwdMaskTouchListener(ConfigEnterpriseFormHolder form) {
        super();
        this.form = form;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Action 0 is ACTION_DOWN, which reveals, and 1 is ACTION_UP, which masks; other actions,
        // ACTION_CANCEL among them, leave visibility unchanged.
        if (event.getAction() == 0){
            ConfigEnterpriseActivity.setPasswordVisible(form.commonPwdEdit, true);
        } else if (event.getAction() == 1){
            ConfigEnterpriseActivity.setPasswordVisible(form.commonPwdEdit, false);
        }
        return true;
    }
}
