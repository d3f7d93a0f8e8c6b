/*
 * On click, calls the activity's toggleKeyboard with the clicked view and true, unlike the refresh
 * and scroll listeners, which pass false.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {

	final AddressBookActivity activity;

	ExpandClickListener(final AddressBookActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.toggleKeyboard(v, true);
	}
}
