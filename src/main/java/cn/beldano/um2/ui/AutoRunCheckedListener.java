/*
 * Keeps the shared auto-run flag and its stored "isAutoRun" preference in step with a checkbox on
 * the newer settings screen, reacting to check-state changes rather than to clicks.
 */
package cn.beldano.um2.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * 
 * 〈一句话功能简述〉是否自动开机的改变的处理
 * 
 */
final class AutoRunCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final UMSystemSetting_New newSetting;

	AutoRunCheckedListener(UMSystemSetting_New paramSystemSetting_New)
    {
        this.newSetting = paramSystemSetting_New;
    }

	@Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
    {
        if (paramBoolean)
        	newSetting.app.autoRunEnabled = true;
        else
        	newSetting.app.autoRunEnabled = false;
        // Mode 0 is Context.MODE_PRIVATE, and commit() writes synchronously, so the value is
        // stored when the callback returns.
        SharedPreferences.Editor localEditor = newSetting.getSharedPreferences("UM2config", 0).edit();
        localEditor.putBoolean("isAutoRun", newSetting.app.autoRunEnabled);
        localEditor.commit();
    }
}
