/*
 * Opens the personal card screen for one contact when its avatar is tapped. The profile is passed
 * under "data", and a caller tag is passed under that screen's TAG key.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.ui.Personal_Card;

final class ContactCardClickListener2 implements View.OnClickListener {
	final ContactSelectAdapter adapter;
	private final DeviceProfile item;
	ContactCardClickListener2(ContactSelectAdapter adapter, DeviceProfile item) {
		this.adapter = adapter;
		this.item = item;
	}
	public final void onClick(View view) {
		Intent intent = new Intent(adapter.context, Personal_Card.class);
		intent.putExtra("data", item);
		intent.putExtra(Personal_Card.TAG, "addressbookactivity");
		adapter.context.startActivity(intent);
	}
}
