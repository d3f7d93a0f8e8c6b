/*
 * Scrolls the contact list to the index carried in msg.what, adding one for the search header at
 * row 0, so what 4 selects row 5.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;

final class ListSelectHandler extends Handler {

	final AddressBookActivity activity;

	ListSelectHandler(final AddressBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		final int index = msg.what;
		activity.contactsListView.setSelection(index + 1);
	}
}
