/*
 * Shows commonPwdMask while commonPwdEdit holds text and hides it when the field becomes empty, as
 * AdminPwdTextWatcher does for the administrator password.
 */
package cn.beldano.um2.ui.enterprise;

import android.text.Editable;
import android.text.TextWatcher;

final class CommonPwdTextWatcher implements TextWatcher {

    final ConfigEnterpriseFormHolder form;

    CommonPwdTextWatcher(ConfigEnterpriseFormHolder form) {
        super();
        this.form = form;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Length is checked on the final text, so deleting the last character hides the mask at
        // once.
        if (s.toString().length() > 0){
            form.activity.show(form.commonPwdMask);
        } else {
            form.activity.hide(form.commonPwdMask);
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
