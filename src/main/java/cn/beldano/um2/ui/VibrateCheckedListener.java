/*
 * Copies the vibrate checkbox's new state into app.vibrateEnabled on the newer settings screen and
 * saves it under "isVibrate".
 */
package cn.beldano.um2.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * 
 * 〈一句话功能简述〉震动选择框所作相关连动
 * 
 */
final class VibrateCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final UMSystemSetting_New newSetting;

	VibrateCheckedListener(UMSystemSetting_New paramSystemSetting_New)
    {
        this.newSetting = paramSystemSetting_New;
    }

	@Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
    {
        if (paramBoolean)
        	newSetting.app.vibrateEnabled = true;
        else
        	newSetting.app.vibrateEnabled = false;
        // The box is set to the state it just reported, which raises no second change event and
        // leaves box and flag equal.
        newSetting.vibrateCheck.setChecked(newSetting.app.vibrateEnabled);
        // Mode 0 is private access, and commit returns only after the write, so the preference
        // matches the flag afterwards.
        SharedPreferences.Editor localEditor = newSetting.getSharedPreferences("UM2config", 0).edit();
        localEditor.putBoolean("isVibrate", newSetting.app.vibrateEnabled);
        localEditor.commit();
    }
}
