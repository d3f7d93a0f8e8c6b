/*
 * Background task that passes the registry's contacts to ContactStore.updateUmerStates and returns
 * the count that call reports. It then points every loaded and displayed DeviceProfile at the
 * registry's setting for the same label. onPostExecute only tells the address-book adapter to
 * redraw, and only if that adapter exists.
 */
package cn.beldano.um2.data;

import android.os.AsyncTask;

import cn.beldano.um2.adapter.ContactListAdapter;
import cn.beldano.um2.ui.AddressBookActivity_Ver3;

import java.util.ArrayList;

/**
 * Writes the UM state and umid of every registered number into the local contact store and
 * shows them in the address book.
 */
final class UserStatusTask extends AsyncTask<Boolean, Void, Integer> {
	final MyApp app;

	UserStatusTask(MyApp app) {
		this.app = app;
	}

	@Override
	protected Integer doInBackground(Boolean... params) {
		ContactStore store = new ContactStore(app);
		store.open();
		int count = store.updateUmerStates(new ArrayList(ContactRegistry.getInstance().getContacts().values()));
		store.close();
		// The replies put new settings into the registry: the loaded and the shown contacts take
		// them up.
		ArrayList contacts = new ArrayList(app.contacts);
		if (ContactListAdapter.contacts != null) {
			contacts.addAll(ContactListAdapter.contacts);
		}
		for (Object o : contacts) {
			DeviceProfile contact = (DeviceProfile) o;
			ChoiceSetting setting = (ChoiceSetting) ContactRegistry.getInstance().getContacts().get(contact.getSlotD().getLabel());
			if (setting != null) {
				// Slot A is replaced only when it is the same object as slot D, so a contact whose
				// A slot holds a different setting keeps it. Slot D is replaced whenever the
				// registry has an entry for its label.
				if (contact.getSlotA() == contact.getSlotD()) {
					contact.setSlotA(setting);
				}
				contact.setSlotD(setting);
			}
		}
		return count;
	}

	@Override
	protected void onPostExecute(Integer count) {
		if (AddressBookActivity_Ver3.contactAdapter != null) {
			AddressBookActivity_Ver3.contactAdapter.notifyDataSetChanged();
		}
	}
}
