/*
 * Confirms a server-side delete by calling uploadRepairContact with code 1, the contact's value
 * and an empty third argument; the list itself is not touched here.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.data.KeyValueEntry;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
  DeleteConfirmListener(ContactMenuClickListener2 parent, KeyValueEntry contact) {
    this.parent = parent;
    this.contact = contact;
  }

  @Override
public void onClick(DialogInterface dialog, int which) {
      parent.parent.activity.app.repairContact.uploadRepairContact(1, contact.getValue(), "");
  }

  private final ContactMenuClickListener2 parent;
  private final KeyValueEntry contact;
}
