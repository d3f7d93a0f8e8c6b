/*
 * Toggles echo cancellation on the older settings screen, updating the checkbox, the static
 * AudioPlayer.noiseProcessing switch and the "isEchoCancel" preference together.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.toolKits.AudioPlayer;

/**
 * 
 * 〈一句话功能简述〉切换选择框状态并同步全局开关
 * 
 */
final class ToggleFlagClickListener implements View.OnClickListener
{
    final UMSystemSetting setting;

    ToggleFlagClickListener(UMSystemSetting paramSystemSetting)
    {
        this.setting = paramSystemSetting;
    }

    @Override
    public final void onClick(View paramView)
    {
        // The new state is the inverse of what the box shows, not of a stored flag; the early
        // return keeps the two branches from both running.
        if (setting.echoCancelCheck.isChecked())
        {
        	setting.echoCancelCheck.setChecked(false);
            AudioPlayer.noiseProcessing = false;
            setting.getSharedPreferences("UM2config", 0).edit().putBoolean("isEchoCancel", false).commit();
            return;
        }
        setting.echoCancelCheck.setChecked(true);
        AudioPlayer.noiseProcessing = true;
        setting.getSharedPreferences("UM2config", 0).edit().putBoolean("isEchoCancel", true).commit();
    }
}
