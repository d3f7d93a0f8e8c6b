/*
 * Rejects a call: silences alerts, shows the hang-up button in its pressed red state, then ends
 * the call through endCallByUser.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.R;

final class CallRejectClickListener implements View.OnClickListener {
  CallRejectClickListener(CallActivity activity) {
    this.activity = activity;
  }

  @Override
public void onClick(View v) {
    activity.app.stopAlerts();
    activity.endOrHangupButton.setBackgroundResource(R.drawable.calling_bg_red_pressed);
    activity.endCallByUser();
  }

  private final CallActivity activity;
}
