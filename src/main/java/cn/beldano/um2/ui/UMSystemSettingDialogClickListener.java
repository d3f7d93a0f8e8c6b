/*
 * A click opens the settings activity's managed dialog with id 0 through showDialog.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class UMSystemSettingDialogClickListener implements View.OnClickListener {
    final UMSystemSetting setting;

    UMSystemSettingDialogClickListener(UMSystemSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View view) {
        setting.showDialog(0);
    }
}
