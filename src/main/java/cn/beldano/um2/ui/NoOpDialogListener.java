/*
 * Dialog button listener with an empty body, so a click only closes the dialog.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
  NoOpDialogListener(AddressBook_Internet activity) {
    this.activity = activity;
  }

  @Override
public void onClick(DialogInterface dialog, int which) {}

  private final AddressBook_Internet activity;
}
