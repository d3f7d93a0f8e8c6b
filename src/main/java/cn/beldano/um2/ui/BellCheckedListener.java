/*
 * Reacts to the key-sound checkbox changing state on the newer settings screen by copying the new
 * state into app.bellEnabled and saving it as "isBell".
 */
package cn.beldano.um2.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * 
 * 〈一句话功能简述〉按键声音的相关操作
 * 
 */
final class BellCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final UMSystemSetting_New newSetting;
	
	BellCheckedListener(UMSystemSetting_New p_setting){
		this.newSetting=p_setting;
	}

	@Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
    {
        if (paramBoolean)
        	newSetting.app.bellEnabled = true;
        else
        	newSetting.app.bellEnabled = false;
        // Sets the box to the state it just reported, so box and flag agree; setChecked with an
        // unchanged state raises no second change event.
        newSetting.bellCheck.setChecked(newSetting.app.bellEnabled);
        SharedPreferences.Editor localEditor = newSetting.getSharedPreferences("UM2config", 0).edit();
        localEditor.putBoolean("isBell", newSetting.app.bellEnabled);
        localEditor.commit();
    }
}
