/*
 * Clears the address book search box on click, then asks the shared contact adapter to redraw its
 * rows.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {

	final AddressBookActivity activity;

	ClearSearchClickListener(final AddressBookActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.searchEdit.setText("");
		AddressBookActivity.contactAdapter.notifyDataSetChanged();
	}
}
