/*
 * Opens the older settings screen from the newer one with an explicit intent, leaving the newer
 * screen on the back stack beneath it.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

/**
 * 
 * 〈一句话功能简述〉打开设置Activity
 * 
 */
final class OpenSystemSettingListener implements View.OnClickListener
{
	final UMSystemSetting_New newSetting;

    OpenSystemSettingListener(UMSystemSetting_New paramSystemSetting_New)
    {
        this.newSetting = paramSystemSetting_New;
    }

    @Override
    public final void onClick(View paramView)
    {
        Intent localIntent = new Intent(newSetting, UMSystemSetting.class);
        newSetting.startActivity(localIntent);
    }
}
