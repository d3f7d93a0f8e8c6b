package cn.beldano.um2.data;

import android.os.AsyncTask;

import cn.beldano.um2.toolKits.ContactComparator;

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
			if (contacts.size() > 0) {
				app.contacts = (ArrayList) contacts;
			}
			app.ensureDefaultContact();
			Collections.sort(app.contacts, new ContactComparator(0));
		}
		app.contactsChanged = false;
		return true;
	}
}
