/*
 * Makes a tap on its view act like the back key for the repair contact screen.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener {
   BackClickListener2(AddressBook_Internet_Repair activity) {
    this.activity = activity;
  }

  @Override
public void onClick(View v) {
    activity.onBackPressed();
  }

  private final AddressBook_Internet_Repair activity;
}
