/*
 * Gives the administrator password on ConfigEnterpriseActivity1 press-to-reveal behaviour, but
 * only in create mode.
 */
package cn.beldano.um2.ui.enterprise;

import android.view.MotionEvent;
import android.view.View;

final class ConfigAdminPwdMaskTouchListener implements View.OnTouchListener {

    final ConfigEnterprise1FormHolder form;

    ConfigAdminPwdMaskTouchListener(ConfigEnterprise1FormHolder form) {
        super();
        this.form = form;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // In edit mode ConfigEnterprise1FormHolder turns this mask into an arrow and hides the
        // field, so touches there must not toggle visibility.
        if (form.activity.createMode){
            if (event.getAction() == 0){
                ConfigEnterpriseActivity1.setPasswordVisible(form.adminPwdEdit, true);
            } else if (event.getAction() == 1){
                ConfigEnterpriseActivity1.setPasswordVisible(form.adminPwdEdit, false);
            }
        }
        return true;
    }
}
