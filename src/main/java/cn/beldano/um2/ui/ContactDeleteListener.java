/*
 * Confirm handler for deleting one contact from the system provider, the adapter's static list,
 * the app list and ContactStore. The ContactStore rows keyed by the slot D label are then rebuilt
 * from slots B and C, and in network mode 2 a change notice is sent.
 */
package cn.beldano.um2.ui;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.ContactsContract;

import cn.beldano.um2.adapter.ContactListAdapter;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactStore;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.protocol.ContactChangeProtocol;
import cn.beldano.um2.toolKits.Logger;

final class ContactDeleteListener implements DialogInterface.OnClickListener {
	final AddressBookActivity_Ver3 activity;
	private final DeviceProfile contact;
	ContactDeleteListener(AddressBookActivity_Ver3 activity, DeviceProfile contact) {
		this.activity = activity;
		this.contact = contact;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		System.out.println("执行删除联系人的方法begin==="+contact.getVersion());
		// getVersion is used as the contact_id selection argument, and only the first matching raw
		// contact's _id is read.
		Cursor rawContactsCursor = activity.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null, "contact_id = ?", new String[]{contact.getVersion()+""}, null);
		int rawContactsId = -1;
		if(rawContactsCursor.moveToFirst()){
			rawContactsId = rawContactsCursor.getInt(rawContactsCursor.getColumnIndex("_id"));
			System.out.println("rawContactsId:"+rawContactsId);
		}
		// Nothing else happens unless a raw contact id above zero was found, so a contact missing
		// from the provider stays in every list.
		if(rawContactsId>0){
			rawContactsCursor.close();
			activity.getContentResolver().delete(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactsId), null, null);
			ContactListAdapter.contacts.remove(contact);
			ContactStore cs = new ContactStore(activity.context);
			cs.open();
			// When deleteDefaultByNumber yields null, the store is only closed, with no rows
			// removed by id or re-inserted.
			String contactid = cs.deleteDefaultByNumber(contact.getSlotD().getLabel());
			Logger.info("contactid:"+contactid);
			if(contactid!=null){
				cs.deleteContactById(contactid);
				ChoiceSetting cs1 = contact.getSlotB();
				if(contact.getSlotB().getLabel()!=null && contact.getSlotB().getLabel().length()>0){
					Logger.info("currentUser.umer2()"+contact.getSlotB().getLabel());
					ChoiceSetting cs2 = contact.getSlotC();
					// With the B and C labels both non-empty, three rows go in: B with "1" and 1,
					// B with "0" and 0, and C with "0" and 0. With only B, two B rows go in, with
					// "1"/0 and "0"/0.
					if(contact.getSlotC().getLabel()!=null && contact.getSlotC().getLabel().length()>0){
						Logger.info("currentUser.umer3()"+contact.getSlotC().getLabel());
						cs.insertContact(contact.getName(), cs1.getLabel(), cs1.getIndex()+"", contactid, cs1.getMode(), "1", 1);
						cs.insertContact(contact.getName(), cs1.getLabel(), cs1.getIndex()+"", contactid, cs1.getMode(), "0", 0);
						cs.insertContact(contact.getName(), cs2.getLabel(), cs2.getIndex()+"", contactid, cs2.getMode(), "0", 0);
					}else{
						cs.insertContact(contact.getName(), cs1.getLabel(), cs1.getIndex()+"", contactid, cs1.getMode(), "1", 0);
						cs.insertContact(contact.getName(), cs1.getLabel(), cs1.getIndex()+"", contactid, cs1.getMode(), "0", 0);
					}
				}
			}
			cs.close();
			activity.app.contacts.remove(contact);
			activity.contactAdapter.notifyDataSetChanged();
			// The notice carries 1 and the slot D label, and is sent only when networkMode is 2.
			if(activity.app.networkMode==2){
				ContactChangeProtocol.sendChange(1, contact.getSlotD().getLabel());
			}
		}
		System.out.println("执行删除联系人的方法end===");
	}
}
