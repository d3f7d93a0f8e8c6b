/*
 * Forwards a tap on its view to AboutActivity.showUpdateResult, using the activity given at
 * construction.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {
  AboutClickListener(AboutActivity activity) {
    this.activity = activity;
  }

  @Override
public void onClick(View v) {
    AboutActivity.showUpdateResult(activity);
  }

  private final AboutActivity activity;
}
