/*
 * Manages commonPwdMask on ConfigEnterpriseActivity1. Text shows the mask only in create mode,
 * while an empty field hides it in any mode.
 */
package cn.beldano.um2.ui.enterprise;

import android.text.Editable;
import android.text.TextWatcher;

final class ConfigCommonPwdTextWatcher implements TextWatcher {

    final ConfigEnterprise1FormHolder form;

    ConfigCommonPwdTextWatcher(ConfigEnterprise1FormHolder form) {
        super();
        this.form = form;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // For example, in edit mode new text leaves the mask hidden as the holder set it, but
        // clearing the field still calls hide.
        if (s.toString().length() > 0){
            if (form.activity.createMode){
                form.activity.show(form.commonPwdMask);
            }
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
