/*
 * When the default call method choice changes, updates the label and sets app.defaultWay: 2 for
 * the phone button and 0 for the network phone button. It then stores the value under "defaultWay"
 * in UM2config and closes dialog 2.
 */
package cn.beldano.um2.ui;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import cn.beldano.um2.R;

final class UMSystemSettingCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final UMSystemSetting setting;

    UMSystemSettingCheckedListener(UMSystemSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.phone:
                setting.callMethodText.setText(String.valueOf(setting.getString(R.string.default_call_colon)) + setting.getString(R.string.phone));
                setting.app.defaultWay = 2;
                break;
            case R.id.networkPhone:
                setting.callMethodText.setText(String.valueOf(setting.getString(R.string.default_call_colon)) + setting.getString(R.string.umcall_network_phone));
                setting.app.defaultWay = 0;
                break;
        }
        // Runs for any checked id, so an id that matches neither case stores the unchanged
        // defaultWay.
        SharedPreferences.Editor editor = setting.getSharedPreferences("UM2config", 0).edit();
        editor.putInt("defaultWay", setting.app.defaultWay);
        editor.commit();
        setting.dismissDialog(2);
    }
}
