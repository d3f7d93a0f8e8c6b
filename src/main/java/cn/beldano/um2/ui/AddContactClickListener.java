/*
 * Opens EditInternetContact in add mode from the repair contact list and passes it the number of
 * items the adapter holds.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class AddContactClickListener implements View.OnClickListener {
  AddContactClickListener(AddressBook_Internet_Repair activity) {
    this.activity = activity;
  }

  @Override
public void onClick(View v) {
      Intent intent = new Intent(activity,EditInternetContact.class);
      intent.putExtra("addcontact", true);
      intent.putExtra("servercount", activity.adapter.items.size());
      // Set before the editor launches; ContactItemClickListener3 sets it back to false when an
      // existing entry is edited.
      activity.appendMode = true;
      activity.app.repairContact.listeners.remove("repairContactToServer");
      activity.startActivity(intent);
  }

  private final AddressBook_Internet_Repair activity;
}
