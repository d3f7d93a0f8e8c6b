/*
 * Offers a per-contact options dialog on a long press of an address book row, except for the
 * search header at position 0 and for contacts whose slot D index is 800. Returning true consumes
 * the press, while false leaves it to default handling.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.ContactListAdapter;
import cn.beldano.um2.data.DeviceProfile;

final class ContactItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final AddressBookActivity activity;

	ContactItemLongClickListener(final AddressBookActivity activity) {
		this.activity = activity;
	}

	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (position != 0) {
			final DeviceProfile contact = (DeviceProfile) ContactListAdapter.contacts.get(position - 1);
			final int index = position - 1;
			if (contact.getSlotD().getIndex() != 800) { // 公众服务账号禁止删除以及INVITE
				String[] items;
				// A slot D index of 0 adds an invite entry, giving four options instead of three.
				// The choice goes to ContactOptionListener with the contact and its list index,
				// which is position minus one.
				if (contact.getSlotD().getIndex()==0) {
					items = new String[] {activity.getString(R.string.edit), activity.getString(R.string.delete), activity.getString(R.string.invite),activity.getString(R.string.personinformation)};
				} else {
					items = new String[] { activity.getString(R.string.edit), activity.getString(R.string.delete),activity.getString(R.string.personinformation) };
				}
				final ContactOptionListener confirm = new ContactOptionListener(this, contact, index);

				new AlertDialog.Builder(activity.context).setTitle(R.string.prompt).setItems(items, confirm).setPositiveButton(R.string.cancel, null)
						.show();
				return true;
			}
		}
		return false;
	}
}
