/*
 * Chooses which call-tip dialog the older settings screen shows: tip 1 when app.directlyDial is
 * false, tip 2 when it is true.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * 
 * 〈一句话功能简述〉切换语音编码时的事件相应响应
 *
 */
final class QualityModeClickListener implements View.OnClickListener
{
	final UMSystemSetting setting;

    QualityModeClickListener(UMSystemSetting paramSystemSetting)
    {
        this.setting = paramSystemSetting;
    }

    @Override
    public final void onClick(View paramView)
    {
        // The early return keeps the two cases exclusive, so one dialog is requested per click.
        if (!setting.app.directlyDial)
        {
        	UMSystemSetting.showCallTipDialog(setting, 1);
            return;
        }
        UMSystemSetting.showCallTipDialog(setting, 2);
    }
}
