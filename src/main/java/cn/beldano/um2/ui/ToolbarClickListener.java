package cn.beldano.um2.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

final class ToolbarClickListener implements View.OnClickListener {
	final AddressBookActivity_Ver3 activity;
	ToolbarClickListener(AddressBookActivity_Ver3 activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// The staff menu is only used inside an enterprise while in staff mode; every other case
		// adds a phone contact, whose result (request 0) the activity reloads.
		if(activity.isEnterprise){
			if(activity.enterpriseMode){
				activity.mainPopup.showAsDropDown(v);
			}else{
				addContact();
			}
		}else{
			addContact();
		}
	}

	private void addContact() {
		activity.startActivityForResult(new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI), 0);
	}
}
