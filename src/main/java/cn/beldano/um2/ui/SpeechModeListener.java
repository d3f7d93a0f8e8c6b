/*
 * Switches the call codec between two speech modes from a radio group: mode 1 uses CODEC1 and mode
 * 2 uses CODEC2. The mode is saved as speechMode in UM2config.
 */
package cn.beldano.um2.ui;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import cn.beldano.um2.R;
import cn.beldano.um2.protocol.CodecType;

final class SpeechModeListener implements android.widget.RadioGroup.OnCheckedChangeListener {
	final OthersActivity activity;

	SpeechModeListener(OthersActivity t) {
		activity = t;
	}

	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.flow_radio) {
			// Only a real change acts; choosing the flow button while the mode is already 1
			// changes nothing but still re-saves the mode.
			if (activity.myApp.speechMode == 2) {
				activity.flowRadio.setChecked(true);
				activity.qualityRadio.setChecked(false);
				activity.myApp.speechMode = 1;
				activity.myApp.audioCall.setCodec(CodecType.CODEC1);
			}
		} else if (checkedId == R.id.quality_radio && activity.myApp.speechMode == 1) {
			activity.flowRadio.setChecked(false);
			activity.qualityRadio.setChecked(true);
			activity.myApp.speechMode = 2;
			activity.myApp.audioCall.setCodec(CodecType.CODEC2);
		}

		SharedPreferences.Editor editor = activity.getSharedPreferences("UM2config", 0).edit();
		editor.putInt("speechMode", activity.myApp.speechMode);
		editor.commit();
	}
}
