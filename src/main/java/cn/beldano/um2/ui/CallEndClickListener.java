/*
 * Ends the current call through CallActivity.endCallByUser when its view is tapped.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class CallEndClickListener implements View.OnClickListener {
  CallEndClickListener(CallActivity activity) {
    this.activity = activity;
  }

  @Override
public void onClick(View v) {
    activity.endCallByUser();
  }

  private final CallActivity activity;
}
