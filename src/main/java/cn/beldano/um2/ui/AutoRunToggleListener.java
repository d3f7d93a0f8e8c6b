/*
 * Click handler for the auto-run checkbox on the older settings screen: it flips the app-wide
 * flag, shows the result on the box and saves it as "isAutoRun".
 */
package cn.beldano.um2.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

/**
 * 
 * 〈一句话功能简述〉开机启动选择框
 * 
 */
final class AutoRunToggleListener implements View.OnClickListener
{
	final UMSystemSetting setting;

    private final CheckBox checkBox;

    AutoRunToggleListener(UMSystemSetting paramSystemSetting, CheckBox paramCheckBox)
    {
        this.setting = paramSystemSetting;
        this.checkBox = paramCheckBox;
    }

    @Override
    public final void onClick(View paramView)
    {
        // The new state comes from app.autoRunEnabled, not from the box, so the flag decides; e.g.
        // a true flag becomes false and the box is unchecked whatever it showed before.
        if (setting.app.autoRunEnabled)
        {
            setting.app.autoRunEnabled = false;
            this.checkBox.setChecked(setting.app.autoRunEnabled);
        }
        else
        {
            setting.app.autoRunEnabled = true;
            this.checkBox.setChecked(setting.app.autoRunEnabled);
        }
        // Written after the flip so the stored value is the new one, not the old.
        SharedPreferences.Editor localEditor = setting.getSharedPreferences("UM2config", Context.MODE_PRIVATE).edit();
        localEditor.putBoolean("isAutoRun", setting.app.autoRunEnabled);
        localEditor.commit();
    }
}
