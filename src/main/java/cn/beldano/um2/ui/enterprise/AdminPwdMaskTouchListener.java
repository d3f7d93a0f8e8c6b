/*
 * Reveals the administrator password on ConfigEnterpriseActivity's form only while its mask image
 * is held down, and masks it again when the finger lifts.
 */
package cn.beldano.um2.ui.enterprise;

import android.view.MotionEvent;
import android.view.View;

final class AdminPwdMaskTouchListener implements View.OnTouchListener {

    final ConfigEnterpriseFormHolder form;

    AdminPwdMaskTouchListener(ConfigEnterpriseFormHolder form) {
        super();
        this.form = form;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // show the password while the mask is pressed
        if (event.getAction() == 0){
            ConfigEnterpriseActivity.setPasswordVisible(form.adminPwdEdit, true);
        } else if (event.getAction() == 1){
            ConfigEnterpriseActivity.setPasswordVisible(form.adminPwdEdit, false);
        }
        // Returning true claims the gesture, so the release (action 1, ACTION_UP) still reaches
        // this listener after the press (action 0, ACTION_DOWN).
        return true;
    }
}
