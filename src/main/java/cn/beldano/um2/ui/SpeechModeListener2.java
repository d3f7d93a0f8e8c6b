/*
 * Switches the speech codec from the older settings screen's radio group, keeping the two radios,
 * app.speechMode and the audio call's codec in step, then saving the mode as "speechMode".
 */
package cn.beldano.um2.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import cn.beldano.um2.R;
import cn.beldano.um2.protocol.CodecType;

/**
 * 
 * 〈一句话功能简述〉选择语音编码类型改变产生的按键事件
 * 
 */
final class SpeechModeListener2 implements RadioGroup.OnCheckedChangeListener
{
	final UMSystemSetting setting;

    SpeechModeListener2(UMSystemSetting paramSystemSetting)
    {
        this.setting = paramSystemSetting;
    }

    @Override
    public final void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt)
    {
        // Mode 1 pairs with CODEC1 and the flow radio, mode 2 with CODEC2 and the quality radio; a
        // switch happens only when the current mode is the other one, e.g. picking flow while mode
        // is 2 sets mode 1.
        if (paramInt == R.id.systemset_flow_radio)
        {
            if (setting.app.speechMode == 2)
            {
                setting.flowRadio.setChecked(true);
                setting.qualityRadio.setChecked(false);
                setting.app.speechMode = 1;
                setting.app.audioCall.setCodec(CodecType.CODEC1);
            }
        }
        else if (paramInt == R.id.systemset_quality_radio && setting.app.speechMode == 1)
        {
            setting.flowRadio.setChecked(false);
            setting.qualityRadio.setChecked(true);
            setting.app.speechMode = 2;
            setting.app.audioCall.setCodec(CodecType.CODEC2);
        }
        // Runs even when nothing changed, such as flow picked while mode is already 1, in which
        // case the current mode is simply rewritten.
        SharedPreferences.Editor localEditor = setting.getSharedPreferences("UM2config", Context.MODE_PRIVATE).edit();
        localEditor.putInt("speechMode", setting.app.speechMode);
        localEditor.commit();
    }
}
