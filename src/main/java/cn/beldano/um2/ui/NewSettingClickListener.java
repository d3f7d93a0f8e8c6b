/*
 * Passes a click on the newer settings screen to the static openWifiSettings helper, handing it
 * the screen as its only argument.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * 
 * 〈一句话功能简述〉显示新设置界面的一些点击事件处理
 * 
 */
final class NewSettingClickListener implements View.OnClickListener
{
	final UMSystemSetting_New newSetting;

	NewSettingClickListener(UMSystemSetting_New paramSystemSetting_New)
    {
        this.newSetting = paramSystemSetting_New;
    }

	@Override
    public final void onClick(View paramView)
    {
		UMSystemSetting_New.openWifiSettings(newSetting);
    }
}
