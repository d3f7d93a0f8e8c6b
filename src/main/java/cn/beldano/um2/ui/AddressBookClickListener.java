/*
 * Click handler on OthersActivity that opens the AddressBook_Internet screen; it keeps the
 * activity only to build and start the intent.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class AddressBookClickListener implements View.OnClickListener {
	final OthersActivity activity;

	AddressBookClickListener(OthersActivity t) {
		activity = t;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(activity, AddressBook_Internet.class);
		activity.startActivity(intent);
	}
}
