/*
 * Moves the call to the ordinary phone line: stops alerts, hangs up with the change prompt, then
 * calls the same number through ACTION_CALL.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.beldano.um2.R;

final class RedialClickListener implements View.OnClickListener {
  RedialClickListener(CallActivity activity) {
    this.activity = activity;
  }

  @Override
public void onClick(View v) {
      activity.app.stopAlerts();
      // Hang-up runs before the dialer starts, so the in-app call is ended first.
      activity.hangUp(R.string.change_prompt);
      Intent intent = new Intent(Intent.ACTION_CALL,
              Uri.parse("tel:" + activity.phoneNumber));
      activity.startActivity(intent);
  }

  private final CallActivity activity;
}
