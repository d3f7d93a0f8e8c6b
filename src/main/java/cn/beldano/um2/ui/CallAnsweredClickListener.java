/*
 * Answers an incoming call: stops alerts, accepts it through audioCall, swaps the answer controls
 * for the hang-up button and starts the per-second call timer.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.R;

final class CallAnsweredClickListener implements View.OnClickListener {
  CallAnsweredClickListener(CallActivity activity) {
    this.activity = activity;
  }

  @Override
public void onClick(View v) {
      activity.app.stopAlerts();
      activity.app.audioCall.agree();
      activity.answerButton.setVisibility(View.GONE);
      activity.bottomLayout.setVisibility(View.GONE);
      activity.endOrHangupButton.setVisibility(View.VISIBLE);
      activity.qualityView.setBackgroundResource(R.drawable.net_general);
      activity.titleView.setText(R.string.on_a_call);
      activity.titleView.setVisibility(View.INVISIBLE);
      activity.durationLayout.setVisibility(View.VISIBLE);
      activity.flowLayout.setVisibility(View.VISIBLE);
      activity.spreadState = 1;
      activity.callType = 5;
      // CallStateHandler's agree branch uses the same null check, so whichever path runs first
      // creates the only timer; it ticks every 1000 ms and starts at once.
      if (activity.callTimer == null) {
          activity.callTimer = new CallTimerTask(activity);
          activity.app.timer.scheduleAtFixedRate(activity.callTimer, 0, 1000);
      }
  }

  private final CallActivity activity;
}
