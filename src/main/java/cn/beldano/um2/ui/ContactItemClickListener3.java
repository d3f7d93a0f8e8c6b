/*
 * Opens EditInternetContact for the tapped server contact and passes its key, value and
 * description as name, num and groupname.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.KeyValueEntry;

final class ContactItemClickListener3 implements AdapterView.OnItemClickListener {
   ContactItemClickListener3(AddressBook_Internet_Repair activity) {
    this.activity = activity;
  }

  @Override
public void onItemClick(AdapterView parent, View view, int position, long id) {
	Log.i("AddressBook_Internet_Repair","AddressBook_Internet_Repair hasFocus==");
	  // The position goes into a static field shared with the long-click path; RepairResultHandler
	  // removes the row at this index after a successful delete.
	  AddressBook_Internet_Repair.pendingPosition = position;
	  // Clears append mode, which AddContactClickListener sets when adding a contact.
	  activity.appendMode = false;
	  KeyValueEntry entry = (KeyValueEntry)parent.getAdapter().getItem(position);
      Intent intent = new Intent(activity.context,EditInternetContact.class);
      intent.putExtra("name", entry.getKey());
      intent.putExtra("num", entry.getValue());
      intent.putExtra("groupname", entry.getDescription());
      activity.context.startActivity(intent);
      // The listener keyed repairContactToServer is removed only after the editor has been
      // started.
      activity.app.repairContact.listeners.remove("repairContactToServer");
  }

  private final AddressBook_Internet_Repair activity;
}
