/*
 * Click handler for the vibrate checkbox on the older settings screen that inverts
 * app.vibrateEnabled, shows it on the box and stores it as "isVibrate".
 */
package cn.beldano.um2.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

/**
 * 
 * 〈一句话功能简述〉震动选择框相关逻辑
 *
 */
final class VibrateToggleListener implements View.OnClickListener
{
	final UMSystemSetting setting;

    private final CheckBox checkBox;

    VibrateToggleListener(UMSystemSetting paramSystemSetting, CheckBox paramCheckBox)
    {
        this.setting = paramSystemSetting;
        this.checkBox = paramCheckBox;
    }

    @Override
    public final void onClick(View paramView)
    {
        // The shared flag, not the box, decides the new value, so a box that was out of step is
        // corrected on the click; e.g. a true flag gives false and an unchecked box.
        if (setting.app.vibrateEnabled)
        {
            setting.app.vibrateEnabled = false;
            this.checkBox.setChecked(setting.app.vibrateEnabled);
        }
        else
        {
            setting.app.vibrateEnabled = true;
            this.checkBox.setChecked(setting.app.vibrateEnabled);
        }
        // commit() is synchronous, so the stored value matches app.vibrateEnabled once this returns.
        SharedPreferences.Editor localEditor = setting.getSharedPreferences("UM2config", Context.MODE_PRIVATE).edit();
        localEditor.putBoolean("isVibrate", setting.app.vibrateEnabled);
        localEditor.commit();
    }
}
