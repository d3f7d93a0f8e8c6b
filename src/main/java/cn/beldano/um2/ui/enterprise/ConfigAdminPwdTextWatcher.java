/*
 * Shows or hides the administrator password mask on ConfigEnterpriseActivity1 as text changes, but
 * only in create mode. In edit mode the mask keeps the arrow role set up by
 * ConfigEnterprise1FormHolder.
 */
package cn.beldano.um2.ui.enterprise;

import android.text.Editable;
import android.text.TextWatcher;

final class ConfigAdminPwdTextWatcher implements TextWatcher {

    final ConfigEnterprise1FormHolder form;

    ConfigAdminPwdTextWatcher(ConfigEnterprise1FormHolder form) {
        super();
        this.form = form;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // This guard keeps text changes in edit mode, including those made by the holder after it
        // attaches this watcher, from hiding the arrow.
        if (form.activity.createMode){
            if (s.toString().length() > 0){
                form.activity.show(form.adminPwdMask);
            } else if (form.activity.createMode){
                form.activity.hide(form.adminPwdMask);
            }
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
