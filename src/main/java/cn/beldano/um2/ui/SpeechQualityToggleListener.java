/*
 * Sets the speech mode from the flow checkbox on the newer settings screen: checked means mode 1
 * with CODEC1, unchecked means mode 2 with CODEC2, and the mode is saved as "speechMode".
 */
package cn.beldano.um2.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import cn.beldano.um2.protocol.CodecType;

/**
 * 
 * 〈一句话功能简述〉流量优先/音质优先选择改变所作操作
 * 
 */
final class SpeechQualityToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final UMSystemSetting_New newSetting;

	SpeechQualityToggleListener(UMSystemSetting_New paramSystemSetting_New)
    {
        this.newSetting = paramSystemSetting_New;
    }

	@Override
    public final void onCheckedChanged(CompoundButton checkbox, boolean ischecked)
    {
        if (ischecked)
        {
        	// Setting the box to its present state raises no further change event; the label line
        	// in each branch gives a fixed text for that mode.
        	newSetting.flowCheck.setChecked(true);
        	newSetting.app.speechMode = 1;
        	newSetting.app.audioCall.setCodec(CodecType.CODEC1);
        	newSetting.voiceTypeText.setText("\u6d41\u91cf\u4f18\u5148");
        }
        else
        {
        	newSetting.flowCheck.setChecked(false);
        	newSetting.app.speechMode = 2;
        	newSetting.app.audioCall.setCodec(CodecType.CODEC2);
        	newSetting.voiceTypeText.setText("\u97f3\u8d28\u4f18\u5148");
        }
        // Same mode numbers and preference key as SpeechModeListener2, so both settings screens
        // read and write one stored value.
        SharedPreferences.Editor localEditor = newSetting.getSharedPreferences("UM2config", 0).edit();
        localEditor.putInt("speechMode", newSetting.app.speechMode);
        localEditor.commit();
    }
}
