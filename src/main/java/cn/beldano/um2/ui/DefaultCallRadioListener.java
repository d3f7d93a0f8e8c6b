/*
 * Applies the default-call choice from a radio group: it updates the label, stores the mode in
 * app.defaultWay and the "defaultWay" preference, then closes dialog 2.
 */
package cn.beldano.um2.ui;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import cn.beldano.um2.R;

/**
 * 
 * 〈一句话功能简述〉选择呼叫方式的回调函数
 * 
 */
final class DefaultCallRadioListener implements RadioGroup.OnCheckedChangeListener
{
	final UMSystemSetting_New newSetting;

    DefaultCallRadioListener(UMSystemSetting_New paramSystemSetting_New)
    {
        this.newSetting = paramSystemSetting_New;
    }

	@Override
    public final void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt)
    {
        // networkPhone gives mode 0 and phone gives mode 2, each with a label built from the
        // default-call prefix string followed by the option's name.
        switch (paramInt)
        {
        default:
        	break;
        case R.id.networkPhone:
        	newSetting.labelText.setText(new StringBuilder(String.valueOf(newSetting.getString(R.string.default_call_colon))).append(newSetting.getString(R.string.umcall_network_phone)).toString());
        	newSetting.app.defaultWay = 0;
        	break;
        case R.id.phone:
        	newSetting.labelText.setText(new StringBuilder(String.valueOf(newSetting.getString(R.string.default_call_colon))).append(newSetting.getString(R.string.phone)).toString());
            newSetting.app.defaultWay = 2;
        }
        // Runs for every id, so an unmatched id re-saves the current defaultWay unchanged and
        // still closes the dialog.
        SharedPreferences.Editor localEditor = newSetting.getSharedPreferences("UM2config", 0).edit();
        localEditor.putInt("defaultWay", newSetting.app.defaultWay);
        localEditor.commit();
        // dismissDialog throws if dialog 2 was never shown through showDialog, so this listener
        // belongs to the radio group inside that dialog.
        newSetting.dismissDialog(2);
    }
}
