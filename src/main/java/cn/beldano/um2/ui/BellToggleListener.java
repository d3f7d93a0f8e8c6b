/*
 * Click handler for the key-sound checkbox on the older settings screen that inverts
 * app.bellEnabled, shows the result on the box and stores it under "isBell".
 */
package cn.beldano.um2.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

/**
 * 
 * 〈一句话功能简述〉按键提示的选择框逻辑
 * 
 */
final class BellToggleListener implements View.OnClickListener
{
	final UMSystemSetting setting;

    private final CheckBox checkBox;

    BellToggleListener(UMSystemSetting paramSystemSetting, CheckBox paramCheckBox)
    {
        this.setting = paramSystemSetting;
        this.checkBox = paramCheckBox;
    }

    @Override
    public final void onClick(View paramView)
    {
        // The decision reads the shared flag rather than the box, so after a click both show the
        // opposite of the previous flag; e.g. false becomes true and the box is checked.
        if (setting.app.bellEnabled)
        {
            setting.app.bellEnabled = false;
            this.checkBox.setChecked(setting.app.bellEnabled);
        }
        else
        {
            setting.app.bellEnabled = true;
            this.checkBox.setChecked(setting.app.bellEnabled);
        }
        // commit() is synchronous, so the stored value matches app.bellEnabled once this returns.
        SharedPreferences.Editor localEditor = setting.getSharedPreferences("UM2config", Context.MODE_PRIVATE).edit();
        localEditor.putBoolean("isBell", setting.app.bellEnabled);
        localEditor.commit();
    }
}
