/*
 * Opens the contact edit screen for one address-book entry when its row is clicked, passing the
 * entry's key, value and description as the "name", "num" and "groupname" extras.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.KeyValueEntry;
import cn.beldano.um2.ui.EditInternetContact;

final class ContactEditClickListener implements
		android.view.View.OnClickListener {

	private final KeyValueEntry contact;

	@Override
	public final void onClick(View view) {
		Intent it = new Intent(owner.context,
				EditInternetContact.class);
		it.putExtra("name", contact.getKey());
		it.putExtra("num", contact.getValue());
		it.putExtra("groupname", contact.getDescription());
		owner.context.startActivity(it);
   		// Runs after startActivity, which only queues the launch, and drops whatever is registered
   		// under "repairContactToServer" in the app's repairContact listeners.
   		owner.app.repairContact.listeners.remove("repairContactToServer");
	}

	ContactEditClickListener(AddressBookRepairAdapter adapter, KeyValueEntry keyvalueentry) {
		super();
		owner = adapter;
		contact = keyvalueentry;
	}

	final AddressBookRepairAdapter owner;
}
