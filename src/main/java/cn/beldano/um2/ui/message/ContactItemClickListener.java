/*
 * Turns a tapped search suggestion into a selected contact on the card-sending screen, then clears
 * the typed text and redraws the contacts text.
 */
package cn.beldano.um2.ui.message;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.beldano.um2.data.DeviceProfile;

final class ContactItemClickListener implements OnItemClickListener{
	final SendPersonalCard owner;
	ContactItemClickListener(SendPersonalCard owner){
		this.owner=owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		owner.contactInput.setText("");
		
		// The list position indexes adapter.contacts directly, so the list must have no extra
		// header rows; the name comes from the profile, the label and mode from getSlotD.
		DeviceProfile profile = (DeviceProfile)owner.adapter.contacts.get(position);
		String n = profile.getName();
		int type = profile.getSlotD().getMode();
		String n2 = profile.getSlotD().getLabel();
		
		owner.addContact(n, n2, type,false);
		
		owner.refreshContactsText();
		
	}
}
