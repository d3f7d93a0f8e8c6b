/*
 * Passes a click on the older settings screen to the static openWirelessSettings helper, with the
 * screen as its argument.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * 
 * 〈一句话功能简述〉设置相关选项点击事件
 * 
 */
final class SettingClickListener implements View.OnClickListener
{
    final UMSystemSetting setting;

    SettingClickListener(UMSystemSetting paramSystemSetting)
    {
        this.setting = paramSystemSetting;
    }

    @Override
    public final void onClick(View paramView)
    {
    	UMSystemSetting.openWirelessSettings(setting);
    }
}
