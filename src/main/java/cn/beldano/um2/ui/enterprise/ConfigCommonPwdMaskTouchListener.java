/*
 * Reveals commonPwdEdit on ConfigEnterpriseActivity1 while its mask is pressed and masks it on
 * release, in either mode.
 */
package cn.beldano.um2.ui.enterprise;

import android.view.MotionEvent;
import android.view.View;

final class ConfigCommonPwdMaskTouchListener implements View.OnTouchListener {

    final ConfigEnterprise1FormHolder form;

    ConfigCommonPwdMaskTouchListener(ConfigEnterprise1FormHolder form) {
        super();
        this.form = form;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 0){
            ConfigEnterpriseActivity1.setPasswordVisible(form.commonPwdEdit, true);
        } else if (event.getAction() == 1){
            ConfigEnterpriseActivity1.setPasswordVisible(form.commonPwdEdit, false);
        }
        // Consuming the press keeps the matching release coming to this listener.
        return true;
    }
}
