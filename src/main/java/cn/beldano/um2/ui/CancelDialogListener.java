/*
 * Negative-button listener for the delete confirmation dialog; a click does nothing beyond the
 * dialog closing itself.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
  CancelDialogListener(ContactMenuClickListener2 parent) {
    this.parent = parent;
  }

  @Override
public void onClick(DialogInterface dialog, int which) {
    // do nothing
  }

  private final ContactMenuClickListener2 parent;
}
