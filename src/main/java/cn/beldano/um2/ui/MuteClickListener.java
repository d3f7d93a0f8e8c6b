/*
 * Toggles call mute: flips app.silenced and swaps the silence button between its pressed and
 * normal images.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.R;

final class MuteClickListener implements View.OnClickListener {
  MuteClickListener(CallActivity activity) {
    this.activity = activity;
  }

  @Override
public void onClick(View v) {
    if (!activity.app.silenced) {
      // setVolumeLevel gets the value from before the flip: false when muting and true when
      // unmuting.
      activity.setVolumeLevel(activity.app.silenced);
      activity.app.silenced = true;
      activity.silenceButton.setBackgroundResource(R.drawable.calling_silence_pressed);
    } else {
      activity.setVolumeLevel(activity.app.silenced);
      activity.app.silenced = false;
      activity.silenceButton.setBackgroundResource(R.drawable.calling_silence);
    }
  }

  private final CallActivity activity;
}
