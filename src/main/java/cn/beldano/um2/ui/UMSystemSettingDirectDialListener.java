/*
 * On confirmation, flips the app's direct-dial setting and sets the call tip checkbox to the
 * opposite value. The new value is saved in UM2config both as a boolean and as a string.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class UMSystemSettingDirectDialListener implements DialogInterface.OnClickListener {
    final UMSystemSetting setting;

    UMSystemSettingDirectDialListener(UMSystemSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean isDirect = true;
        if (setting.app.directlyDial) {
            setting.app.directlyDial = false;
        } else {
            setting.app.directlyDial = true;
        }
        // the call tip box shows the opposite of direct dialing
        setting.calltipCheck.setChecked(setting.app.directlyDial ? false : isDirect);
        SharedPreferences.Editor editor = setting.getSharedPreferences("UM2config", 0).edit();
        editor.putBoolean("isDirectlyDial", setting.app.directlyDial);
        // The string form is the boolean's text followed by "==", so true is stored as "true=="
        // and false as "false==".
        editor.putString("isDirectlyDialStr", new StringBuilder(String.valueOf(String.valueOf(setting.app.directlyDial))).append("==").toString());
        editor.commit();
    }
}
