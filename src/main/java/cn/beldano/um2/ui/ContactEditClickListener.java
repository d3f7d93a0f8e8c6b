/*
 * Add or edit contact button on the call detail screen. When showAddButton is set, it edits the
 * platform contact found for the number, or opens the insert screen prefilled with the number.
 * Otherwise, for any number except the unknown label, it strips +86, looks the number up in the
 * app's own list and edits that contact, falling back to a platform lookup by number.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.toolKits.ContactUtils;

final class ContactEditClickListener implements View.OnClickListener {
	final CallDetailActivity activity;

	ContactEditClickListener(CallDetailActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onClick(View v) {
		if (activity.showAddButton) {
			Intent i = new Intent(Intent.ACTION_INSERT,
					ContactsContract.Contacts.CONTENT_URI);
			// An empty number does nothing in this branch.
			if (activity.number.length() > 0) {
				String data = (ContactUtils.getContactId(activity,
						activity.number));
				System.out.println((new StringBuilder("name:")).append(
						activity.contactName).append("==datastr:")
						.append("==userid").append(data).toString());
				if (data != null && data.length() > 0) {
					Intent intent1 = new Intent(Intent.ACTION_EDIT,
							Uri
									.parse((new StringBuilder(
											"content://com.android.contacts/contacts/"))
											.append(Integer.parseInt(data))
											.toString()));
					// The contact id is also used as the request code, so the activity's result
					// callback receives it back.
					int id = Integer.parseInt(data);

					activity.startActivityForResult(intent1, id);
				} else {

					i.putExtra("phone", activity.number);
					activity.startActivityForResult(i, 0);
				}
			}
		} else if (!activity.number.equals(activity.getString(R.string.unknown))) {

			// For example, +86123 becomes 123, and the stripped value is written back to
			// activity.number.
			if (activity.number.length() > 0 && activity.number.contains("+86"))
				activity.number = activity.number.replace("+86", "");
			DeviceProfile profile = activity.app
					.findContactByNumber(activity.number);
			if (profile != null) {
				Intent intent1 = new Intent(Intent.ACTION_EDIT, Uri
						.parse("content://com.android.contacts/contacts/"
								+ profile.getVersion()));
				// getVersion serves both as the contact id in the edit URI and as the request
				// code.
				activity.startActivityForResult(intent1, profile
						.getVersion());

			} else {
				String datastr = (ContactUtils.getContactId(activity,
						activity.number));
				// If no contact id is found, the click does nothing.
				if (datastr != null && datastr.length() > 0) {
					int id = Integer.parseInt(datastr);
					Intent intent = new Intent(Intent.ACTION_EDIT, Uri
							.parse("content://com.android.contacts/contacts/"
									+ id));
					activity.startActivityForResult(intent, id);

				}

			}

		}
	}
	
}
