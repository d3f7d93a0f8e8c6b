/*
 * On click, only calls the activity's toggleKeyboard with false and passes the clicked view.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

	final AddressBookActivity activity;

	RefreshClickListener(final AddressBookActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.toggleKeyboard(v, false);
	}
}
