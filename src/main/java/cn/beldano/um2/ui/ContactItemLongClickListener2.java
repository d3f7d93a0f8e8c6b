/*
 * Long-press on a contact row opens an options dialog for the contact at position minus one, since
 * row 0 is the header and returns false. Slot D index 800 gets no menu. Index 0 gets edit, delete,
 * invite and details, and any other index gets edit, delete and details.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.ContactListAdapter;
import cn.beldano.um2.data.DeviceProfile;

final class ContactItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
	final AddressBookActivity_Ver3 activity;
	
	ContactItemLongClickListener2(AddressBookActivity_Ver3 activity) {
		this.activity = activity;
	}
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int pos,
			long id) {
		if(pos==0){
			return false;
		}else{
			DeviceProfile contact = (DeviceProfile) ContactListAdapter.contacts.get(pos-1);
			int index = pos-1;
			if(contact.getSlotD().getIndex() !=800){
				String[] items = null;
				// These two item layouts must stay in step with the two switches in
				// ContactMenuClickListener, which test the same slot D index.
				if(contact.getSlotD().getIndex() ==0){
					items = new String[]{activity.getString(R.string.edit),activity.getString(R.string.delete),activity.getString(R.string.invite),activity.getString(R.string.personinformation)};
				}else{
					items = new String[]{activity.getString(R.string.edit),activity.getString(R.string.delete),activity.getString(R.string.personinformation)};
				}
				ContactMenuClickListener l = new ContactMenuClickListener(this, contact, index);
				new AlertDialog.Builder(activity.context)
				.setTitle(R.string.prompt).setItems(items,l )
				.setPositiveButton(R.string.cancel, null).show();
				return true;
			}
		}
		// Returns false when no menu is shown, so the event is not consumed.
		return false;
	}
}
