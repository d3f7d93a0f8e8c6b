/*
 * Dialog button listener with an empty body, so clicking its button only lets the dialog dismiss
 * as usual.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

final class UMSystemSettingNoopClickListener implements DialogInterface.OnClickListener {
    final UMSystemSetting setting;

    UMSystemSettingNoopClickListener(UMSystemSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
