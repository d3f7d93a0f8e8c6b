/*
 * Deletes a contact once the dialog is confirmed. The system raw contact row is found by matching
 * contact_id against the contact's version value, and the rest runs only if that lookup yields a
 * positive id. It then removes the contact from the adapter's list and the app's list, rewrites
 * its rows in the local ContactStore and refreshes the adapter. When networkMode is 2, it also
 * reports the deletion with the slot D label.
 */
package cn.beldano.um2.ui;

import android.content.ContentResolver;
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

final class DeleteContactListener implements DialogInterface.OnClickListener {

	final AddressBookActivity activity;
	private final DeviceProfile contactInfo;

 	DeleteContactListener(final AddressBookActivity activity, final DeviceProfile contact) {
		this.activity = activity;
		this.contactInfo = contact;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		System.out.println("执行删除联系人的方法begin===" + contactInfo.getVersion());
		ContentResolver resolver = activity.getContentResolver();
		final Cursor contactCursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null,
				"contact_id = ?", new String[] { contactInfo.getVersion() + "" }, null);
		int rawContactsId = -1;
		// Only the first matching raw contact is used; the _ID column name is shared by contacts
		// and raw contacts, so this reads that row's own id.
		if (contactCursor.moveToFirst()) {
			rawContactsId = contactCursor.getInt(contactCursor.getColumnIndex(ContactsContract.Contacts._ID));
			System.out.println("rawContactsId:" + rawContactsId);
		}
		if (rawContactsId > 0) {
			contactCursor.close();
			resolver.delete(
					ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactsId), null, null);
			ContactListAdapter.contacts.remove(contactInfo);
			
			ContactStore store = new ContactStore(activity.context);
			store.open();
			// The default row keyed by slot D's label is deleted and its contact id returned; with
			// null, nothing else in the store is touched before it is closed.
			String contactid = store.deleteDefaultByNumber(contactInfo.getSlotD().getLabel());
			Logger.info("contactid:" + contactid);
			if(contactid!=null) {
				store.deleteContactById(contactid);
				ChoiceSetting slotA = contactInfo.getSlotB();
				
				
				
				// Local slotA holds slot B and slotB holds slot C. If both labels are non-empty,
				// three rows are written back: slot B twice, with "1"/1 and "0"/0, then slot C
				// with "0"/0. If only slot B is set, two slot B rows are written with "1"/0 and
				// "0"/0; if slot B is empty, none are.
				if (contactInfo.getSlotB().getLabel() != null && contactInfo.getSlotB().getLabel().length() > 0) {
					Logger.info("currentUser.umer2()" + contactInfo.getSlotB().getLabel());
					ChoiceSetting slotB = contactInfo.getSlotC();
					if (contactInfo.getSlotC().getLabel() != null && contactInfo.getSlotC().getLabel().length() > 0) {
						Logger.info("currentUser.umer3()" + contactInfo.getSlotC().getLabel());
						store.insertContact(contactInfo.getName(), slotA.getLabel(),slotA.getIndex()+"", contactid,
								slotA.getMode(), "1", 1);
						store.insertContact(contactInfo.getName(), slotA.getLabel(),slotA.getIndex()+"", contactid,
								slotA.getMode(), "0", 0);
						store.insertContact(contactInfo.getName(), slotB.getLabel(),slotB.getIndex()+"", contactid,
								slotB.getMode(), "0", 0);
					} else {
						store.insertContact(contactInfo.getName(), slotA.getLabel(),slotA.getIndex()+"", contactid,
								slotA.getMode(), "1", 0);
						store.insertContact(contactInfo.getName(), slotA.getLabel(),slotA.getIndex()+"", contactid,
								slotA.getMode(), "0", 0);
					}
				}
			}
			store.close();
			
			
			
			activity.app.contacts.remove(contactInfo);
			

			AddressBookActivity.contactAdapter.notifyDataSetChanged();
			if (activity.app.networkMode == 2) { // 已经与服务器连接上
				ContactChangeProtocol c = activity.app.contactChange;
				c.sendChange(1, contactInfo.getSlotD().getLabel());
			}
		}
		System.out.println("执行删除联系人的方法end===");
	}
}
