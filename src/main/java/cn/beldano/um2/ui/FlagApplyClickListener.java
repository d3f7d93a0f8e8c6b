/*
 * Opens the speech-mode dialog on the newer settings screen, passing it the flow checkbox's
 * current checked state.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 
 * 〈一句话功能简述〉确定语音模式更改事件
 * 
 */
final class FlagApplyClickListener implements OnClickListener
{
	final UMSystemSetting_New newSetting;

    FlagApplyClickListener(UMSystemSetting_New paramSystemSetting_New)
    {
        this.newSetting = paramSystemSetting_New;
    }

	@Override
    public final void onClick(View paramView)
    {
    	newSetting.showSpeechModeDialog(newSetting.flowCheck.isChecked());
    }
}
