/*
 * Starts the invite screen from the address book activity on click, with an intent that carries no
 * extras.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class InviteClickListener implements View.OnClickListener {

	final AddressBookActivity activity;

	InviteClickListener(final AddressBookActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, InviteActivity.class);
		activity.startActivity(intent);
	}
}
