/*
 * Status-button click handler for rows of ContactSelectAdapter; its only action is writing the
 * contact's version to the verbose log.
 */
package cn.beldano.um2.adapter;

import android.util.Log;
import android.view.View;

import cn.beldano.um2.data.DeviceProfile;

final class ContactIconClickListener implements View.OnClickListener {
	final ContactSelectAdapter adapter;
	private final DeviceProfile item;
	ContactIconClickListener(ContactSelectAdapter adapter, DeviceProfile item) {
		this.adapter = adapter;
		this.item = item;
	}
	public final void onClick(View view) {
		Log.v("mylog","ibclick"+item.getVersion());
	}
}
