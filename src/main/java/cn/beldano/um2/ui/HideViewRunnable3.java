/*
 * Hides the repair activity's letterView when run, using GONE so the view also leaves the layout.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class HideViewRunnable3 implements Runnable {
  private HideViewRunnable3(AddressBook_Internet_Repair activity) {
    this.activity = activity;
  }

  /**
   * The byte argument is ignored; this constructor only forwards to the private one.
   */
  HideViewRunnable3(AddressBook_Internet_Repair activity, byte b) {
    this(activity);
  }

  @Override
public void run() {
    activity.letterView.setVisibility(View.GONE);
  }

  private final AddressBook_Internet_Repair activity;
}
