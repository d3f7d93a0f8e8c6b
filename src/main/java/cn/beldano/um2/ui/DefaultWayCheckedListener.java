/*
 * Maps a checkbox onto the default call mode: checked stores 0 and unchecked stores 2, in both
 * app.defaultWay and the "defaultWay" preference.
 */
package cn.beldano.um2.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import cn.beldano.um2.toolKits.Logger;

/**
 * 
 * 〈一句话功能简述〉默认呼叫方式改变的统一处理过程
 * 
 */
final class DefaultWayCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final UMSystemSetting_New newSetting;

    DefaultWayCheckedListener(UMSystemSetting_New paramSystemSetting_New)
    {
        this.newSetting = paramSystemSetting_New;
    }

	@Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
    {
        Logger.debug("onCheckedChanged ischecked:" + paramBoolean);
        // These are the codes DefaultCallRadioListener writes, 0 for network phone and 2 for
        // phone, so either control leaves the same stored value.
        if (paramBoolean)
        {
        	newSetting.app.defaultWay = 0;
        }
        else
        {
        	newSetting.app.defaultWay = 2;
        }
        SharedPreferences.Editor localEditor = newSetting.getSharedPreferences("UM2config", 0).edit();
        localEditor.putInt("defaultWay", newSetting.app.defaultWay);
        localEditor.commit();
    }
}
