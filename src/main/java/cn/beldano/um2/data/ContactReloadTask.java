/*
 * Background reload of the phone contacts into MyApp. doInBackground reads the contacts, swaps
 * them into app.contacts under contactsLock, ensures the default contact, re-sorts and then clears
 * contactsChanged. onPostExecute, running on the UI thread, rebuilds the address-book adapter only
 * when that screen is the current activity.
 */
package cn.beldano.um2.data;

import android.os.AsyncTask;

import cn.beldano.um2.adapter.ContactListAdapter;
import cn.beldano.um2.toolKits.ContactComparator;
import cn.beldano.um2.ui.AddressBookActivity_Ver3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the phone's contacts again after they changed.
 */
final class ContactReloadTask extends AsyncTask<Boolean, Void, Boolean> {
	final MyApp app;

	ContactReloadTask(MyApp app) {
		this.app = app;
	}

	@Override
	protected Boolean doInBackground(Boolean... params) {
		List contacts = app.readPhoneContacts();
		synchronized (app.contactsLock) {
			// An empty read keeps the previous list instead of wiping it. The cast requires
			// readPhoneContacts to return an ArrayList, otherwise it throws ClassCastException.
			if (contacts.size() > 0) {
				app.contacts = (ArrayList) contacts;
			}
			app.ensureDefaultContact();
			Collections.sort(app.contacts, new ContactComparator(0));
		}
		app.contactsChanged = false;
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The address book in front lists the contacts read again.
		if (MyApp.currentActivity != null && MyApp.currentActivity == AddressBookActivity_Ver3.instance) {
			// The adapter gets its own copy, so a later reload that replaces or sorts app.contacts
			// does not alter the shown list.
			AddressBookActivity_Ver3.contactAdapter = new ContactListAdapter(AddressBookActivity_Ver3.instance,
					new ArrayList(app.contacts), true);
			AddressBookActivity_Ver3.instance.loadList(true);
		}
	}
}
