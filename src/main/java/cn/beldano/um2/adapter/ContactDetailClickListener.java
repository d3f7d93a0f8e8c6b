/*
 * Opens the Personal_Card screen for a contact picked from the search list, tagged
 * "AddressBookActivity" and carrying the DeviceProfile as the "data" extra, started from the
 * adapter's context.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.ui.Personal_Card;

final class ContactDetailClickListener
		implements View.OnClickListener {
	final ContactSearchAdapter adapter;
	private final DeviceProfile contact;

	ContactDetailClickListener(
			ContactSearchAdapter adapter, DeviceProfile contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(this.adapter.context, Personal_Card.class);
		intent.putExtra(Personal_Card.TAG, "AddressBookActivity");
		intent.putExtra("data", contact);
		adapter.context.startActivity(intent);
	}
}
