/*
 * Built on the constructing thread's Handler, so onChange arrives on that thread's looper.
 * selfChange is ignored, and every change triggers a reload.
 */
package cn.beldano.um2.toolKits;

import android.database.ContentObserver;
import android.os.Handler;

import cn.beldano.um2.data.MyApp;

/**
 * Watches the phone's contacts: a change marks them changed and reloads them.
 */
public final class ContactObserver extends ContentObserver {

	public ContactObserver() {
		super(new Handler());
	}

	@Override
	public void onChange(boolean selfChange) {
		MyApp.instance.contactsChanged = true;
		MyApp.instance.reloadContacts();
	}
}
