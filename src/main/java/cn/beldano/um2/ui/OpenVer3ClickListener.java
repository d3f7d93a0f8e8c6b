/*
 * Opens AddressBookActivity_Ver3 on click, building the intent from the activity's stored context
 * rather than from the activity itself.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class OpenVer3ClickListener implements View.OnClickListener {
	
	final AddressBookActivity activity;
	
	OpenVer3ClickListener(final AddressBookActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity.context, AddressBookActivity_Ver3.class));
	}
}
