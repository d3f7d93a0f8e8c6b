/*
 * Any click on the attached view acts like the system back key on the settings screen.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class UMSystemSettingBackClickListener implements View.OnClickListener {
    final UMSystemSetting setting;

    UMSystemSettingBackClickListener(UMSystemSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View view) {
        setting.onBackPressed();
    }
}
