/*
 * Dialog button listener for AddressBook_Internet that only dismisses the dialog it was clicked
 * in.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
  DismissDialogListener(AddressBook_Internet activity) {
    this.activity = activity;
  }

  @Override
public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  private final AddressBook_Internet activity;
}
