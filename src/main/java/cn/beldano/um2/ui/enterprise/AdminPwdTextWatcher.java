/*
 * Keeps the administrator password's mask in step with the field: the mask is shown once the field
 * holds any text and hidden when it becomes empty.
 */
package cn.beldano.um2.ui.enterprise;

import android.text.Editable;
import android.text.TextWatcher;

final class AdminPwdTextWatcher implements TextWatcher {

    final ConfigEnterpriseFormHolder form;

    AdminPwdTextWatcher(ConfigEnterpriseFormHolder form) {
        super();
        this.form = form;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Runs after every change, including text set from code, so clearing the field by any
        // means also hides the mask.
        if (s.toString().length() > 0){
            form.activity.show(form.adminPwdMask);
        } else {
            form.activity.hide(form.adminPwdMask);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
    }
}
