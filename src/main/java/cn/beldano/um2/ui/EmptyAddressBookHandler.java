/*
 * Handler tied to the address book activity that overrides nothing, so plain messages sent to it
 * are ignored.
 */
package cn.beldano.um2.ui;

import android.os.Handler;

final class EmptyAddressBookHandler extends Handler {

	final AddressBookActivity activity;

	EmptyAddressBookHandler(final AddressBookActivity activity) {
		this.activity = activity;
	}
}
