/*
 * Reads and writes the device address book through the ContactsContract provider; the class holds
 * no fields, so the methods share no state and each takes a Context and opens its own resolver
 * calls. insertContacts turns key-value entries into raw contact, name and mobile rows sent in a
 * single applyBatch, while insertContact writes one ContactInfo row by row with literal column and
 * mimetype names. getContact, getContactId, getNameByPhone and getContactPhoto read data back
 * through cursors, and openContactEditor hands a contact id to the system edit screen.
 */
package cn.beldano.um2.toolKits;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.KeyValueEntry;

import java.util.ArrayList;
import java.util.List;

public final class ContactUtils {

	// inserts several contacts in one batch
	public static int insertContacts(Context ctx, List<KeyValueEntry> entries) {

		long startTime = System.currentTimeMillis();
		// Counts entries queued for insertion, not provider rows, and is forced to 0 when the
		// batch fails, so the caller gets either the number of queued contacts or 0.
		int mResult = 0;
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		for (int i = 0; i < entries.size(); i++) {

			// Taken before this entry's raw contact insert is added, so the back references below
			// point its name and phone rows at that insert's result id; for example a first entry
			// with two numbers fills ops 0 to 3 and the next entry's raw contact sits at index 4.
			int rawContactInsertIndex = ops.size();

			KeyValueEntry tmpEntry = entries.get(i);

			// The value holds numbers joined by the two-character separator ^# (the caret is
			// escaped because split takes a regex), so "111^#222" gives two numbers; an empty
			// value still yields one empty element.
			String[] numbers = tmpEntry.getValue().split("\\^#");

			// skip the UM assistant entry
			if ("UM小秘书".equals(tmpEntry.getKey())) {
				// The entry is dropped only when both the key matches that fixed name and the
				// first number is "800"; a skipped entry adds no operations and is not counted.
				if ("800".equals(numbers[0])) {

					continue;
				}
			}

			mResult++;

			// insert raw contact
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.RawContacts.CONTENT_URI)
					.withValue(RawContacts.ACCOUNT_TYPE, null)
					.withValue(RawContacts.ACCOUNT_NAME, null)
					.withYieldAllowed(true).build());

			// insert name
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex)
					.withValue(StructuredName.MIMETYPE,
							StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, tmpEntry.getKey())
					.withYieldAllowed(true).build());

			// One to three numbers each become a mobile Phone row for this raw contact; with more
			// than three the default branch adds none, so the contact is created with only its
			// name.
			switch (numbers.length) {
			case 1:
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(Phone.RAW_CONTACT_ID,
								rawContactInsertIndex)
						.withValue(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
						.withValue(Phone.NUMBER, numbers[0])
						.withValue(Phone.TYPE, Phone.TYPE_MOBILE)
						.withYieldAllowed(true).build());
				break;
			case 2:
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(Phone.RAW_CONTACT_ID,
								rawContactInsertIndex)
						.withValue(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
						.withValue(Phone.NUMBER, numbers[0])
						.withValue(Phone.TYPE, Phone.TYPE_MOBILE)
						.withYieldAllowed(true).build());

				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(Phone.RAW_CONTACT_ID,
								rawContactInsertIndex)
						.withValue(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
						.withValue(Phone.NUMBER, numbers[1])
						.withValue(Phone.TYPE, Phone.TYPE_MOBILE)
						.withYieldAllowed(true).build());
				break;
			// In this case the first row also carries the entry's description as its LABEL and is
			// built without a yield point, unlike the other rows.
			case 3:
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(Phone.RAW_CONTACT_ID,
								rawContactInsertIndex)
						.withValue(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
						.withValue(Phone.NUMBER, numbers[0])
						.withValue(Phone.TYPE, Phone.TYPE_MOBILE)
						.withValue(Phone.LABEL, tmpEntry.getDescription())
						.build());

				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(Phone.RAW_CONTACT_ID,
								rawContactInsertIndex)
						.withValue(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
						.withValue(Phone.NUMBER, numbers[1])
						.withValue(Phone.TYPE, Phone.TYPE_MOBILE)
						.withYieldAllowed(true).build());

				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(Phone.RAW_CONTACT_ID,
								rawContactInsertIndex)
						.withValue(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
						.withValue(Phone.NUMBER, numbers[2])
						.withValue(Phone.TYPE, Phone.TYPE_MOBILE)
						.withYieldAllowed(true).build());
				break;
			default:
				break;
			}

		}

		// All operations go to the provider in one applyBatch call; only RemoteException and
		// OperationApplicationException are caught, and either one is logged and zeroes the
		// returned count.
		try {
			ContentProviderResult[] results = ctx.getContentResolver()
					.applyBatch(ContactsContract.AUTHORITY, ops);
			for (ContentProviderResult result : results) {

				Log.i("insertMoreSysContact", result.uri.toString());
			}
		} catch (RemoteException e) {
			Log.e("error", e.toString());
			mResult = 0;
		} catch (OperationApplicationException e) {
			Log.e("error", e.toString());
			mResult = 0;
		}
		
		// The count and the elapsed milliseconds since the start of the method are written to the
		// log.
		long elapsed = System.currentTimeMillis()-startTime;
		Log.i("conatctinsert","插入多条联系人 数量:"+mResult+"用时："+elapsed+"毫秒");

		return mResult;
	}

	// get
	public static String getContactId(Context c, String phonenumber) {
		Cursor cursor = null;
		try {
			// No selection is passed, so every phone row in the address book is read and compared
			// in turn; PhoneNumberUtils.compare matches numbers that differ only in formatting,
			// which a plain string equality query would miss.
			cursor = c.getContentResolver().query(Phone.CONTENT_URI,
					new String[] { Phone.CONTACT_ID, Phone.NUMBER }, null, null,
					null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					while (!cursor.isAfterLast()) {

						// the first matching number decides the result
						if (PhoneNumberUtils.compare(phonenumber,
								cursor.getString(1))) {
							String contactId = cursor.getString(0);
							if (contactId != null && contactId.length() > 0) {
								return contactId;
							}
							return null;
						}
						cursor.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			// Any exception is logged and the method falls through to return null; the finally
			// block closes the cursor on this path and on the early returns inside the loop.
			Log.i("getContactId", "getContactId error:", e);
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return null;
	}

	// query
	public static String getNameByPhone(String phoneNumer, Context ctx) {
		String displayName = null;
		// An empty number returns null without querying.
		if (phoneNumer.length() > 0) {
			String columns[] = { Phone.DISPLAY_NAME, Phone.NUMBER };
			// The selection is exact string equality on NUMBER, so a stored "138 0000 0000" does
			// not match "13800000000", unlike the comparison used in getContactId.
			Cursor cursor = ctx.getContentResolver().query(
					Phone.CONTENT_URI,
					columns,
					Phone.NUMBER + "=?", new String[] { phoneNumer }, null);
			int querycount = cursor.getCount();
			System.out.println("querycount:" + querycount);
			if (cursor != null) {
				if (querycount > 0) {
					cursor.moveToFirst();
					// Every match is visited and printed, but each overwrites displayName, so the
					// name returned is that of the last matching row.
					for (int i = 0; i < querycount; i++) {
						displayName = cursor.getString(cursor
								.getColumnIndex(Phone.DISPLAY_NAME));
						System.out.println("queryname:" + i + " :"
								+ displayName);
						cursor.moveToNext();
					}

				}
			}
			cursor.close();
		}
		return displayName;
	}

	public static void openContactEditor(int contactId, Context ctx) {
		Intent i = new Intent(Intent.ACTION_EDIT, Uri.parse("content://"
				+ ContactsContract.AUTHORITY + "/" + "contacts/"
				+ contactId));
		ctx.startActivity(i);

	}

	/**
	 * Creates a new raw contact and stores the non-empty fields of the given
	 * info as its data rows.
	 */
	public static void insertContact(Context ctx, ContactInfo c) {

		// Inserting empty values creates a raw contact with no account fields, and parseId reads
		// the new row id from the end of the returned URI; that raw contact id is what every data
		// row below stores as raw_contact_id.
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");

		ContentResolver resolver = ctx.getContentResolver();

		// One ContentValues is reused: it is empty for the raw contact insert and cleared after
		// every data insert so a row never carries the previous row's columns.
		ContentValues values = new ContentValues();
		Uri id = resolver.insert(uri, values);
		long contactId = ContentUris.parseId(id);

		uri = Uri.parse("content://com.android.contacts/data");

		if (!StringUtils.isEmpty(c.getName())) {

			values.put("raw_contact_id", contactId);

			// These literal mimetypes and data columns follow the provider's data table layout, so
			// here data1 is the display name.
			values.put("mimetype", "vnd.android.cursor.item/name");

			values.put("data1", c.getName());

			resolver.insert(uri, values);
			values.clear();
		}
		if (!StringUtils.isEmpty(c.getMobile())) {

			values.put("raw_contact_id", contactId);

			values.put("mimetype", "vnd.android.cursor.item/phone_v2");

			values.put("data1", c.getMobile());
			values.put("data2", Phone.TYPE_MOBILE);

			resolver.insert(uri, values);
			values.clear();
		}
		// A fax equal to the text "null" is treated as missing; otherwise it is stored as a phone
		// row whose data2 type is work fax.
		if (!StringUtils.isEmpty(c.getFax()) && !c.getFax().equals("null")) {

			values.put("raw_contact_id", contactId);

			values.put("data1", c.getFax());

			values.put("mimetype", "vnd.android.cursor.item/phone_v2");
			// data2就是联系人电话的类型，可以是手机也可以是家庭电话或者其它的

			values.put("data2", Phone.TYPE_FAX_WORK);

			resolver.insert(uri, values);
			values.clear();
		}

		if (!StringUtils.isEmpty(c.getEmail())) {
			values.put("raw_contact_id", contactId);
			values.put("mimetype", "vnd.android.cursor.item/email_v2");
			values.put("data1", c.getEmail());
			values.put("data2", Email.TYPE_WORK);
			resolver.insert(uri, values);
			values.clear();
		}

		if (!StringUtils.isEmpty(c.getAddress())) {

			values.put("raw_contact_id", contactId);

			values.put("mimetype", "vnd.android.cursor.item/postal-address_v2");
			values.put("data2", StructuredPostal.TYPE_WORK);

			values.put("data1", c.getAddress());

			resolver.insert(uri, values);

			values.clear();
		}

		if (!StringUtils.isEmpty(c.getCompany())) {

			values.put("raw_contact_id", contactId);

			values.put("mimetype", "vnd.android.cursor.item/organization");

			values.put("data2", Organization.TYPE_WORK);

			values.put("data1", c.getCompany());

			// The job title goes into data4 of the same organization row, so a job given without a
			// company is not stored.
			if (!StringUtils.isEmpty(c.getJob())) {
				values.put("data4", c.getJob());
			}
			resolver.insert(uri, values);
			values.clear();
		}

		if (!StringUtils.isEmpty(c.getPersonalSite())) {

			values.put("raw_contact_id", contactId);

			values.put("mimetype", "vnd.android.cursor.item/website");
			values.put("data2", Website.TYPE_HOMEPAGE);
			values.put("data1", c.getPersonalSite());
			resolver.insert(uri, values);
			values.clear();
		}
		if (!StringUtils.isEmpty(c.getRemark())) {

			values.put("raw_contact_id", contactId);

			values.put("mimetype", "vnd.android.cursor.item/note");
			values.put("data1", c.getRemark());
			values.put("data2", 5);

			resolver.insert(uri, values);
			values.clear();
		}

		if (!StringUtils.isEmpty(c.getNickname())) {

			values.put("raw_contact_id", contactId);

			values.put("mimetype", "vnd.android.cursor.item/nickname");
			values.put("data1", c.getNickname());
			values.put("data2", 0);
			values.put("data3", "Superhero");

			resolver.insert(uri, values);
		}

	}

	public static ContactInfo getContact(int contactId, Context ctx) {

		ContactInfo info = null;

		// An id of 0 returns null without any query.
		if (contactId != 0) {

			info = new ContactInfo();
			ContentResolver resolver = ctx.getContentResolver();
			String cId = String.valueOf(contactId);
			Logger.info("contactId:" + cId);
			// Looks up the raw contacts behind the aggregate contact; the loop keeps the first one
			// with a non-empty _ID, so data held by other raw contacts joined to the same contact
			// is not read.
			Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
					null, RawContacts.CONTACT_ID + " = ?", new String[] { cId },
					null);

			String rawContactsId = "";
			if (cursor.moveToFirst()) {

				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					rawContactsId = cursor.getString(cursor
							.getColumnIndex(RawContacts._ID));
					if (rawContactsId != null && rawContactsId.length() > 0) {
						break;
					}
				}
				Logger.info("rawContactsId:" + rawContactsId);

			}
			cursor.close();
			// No usable raw contact id means null, not an empty ContactInfo.
			if (rawContactsId == null || rawContactsId.length() <= 0)
				return null;
			// query
			cursor = resolver.query(ContactsContract.Data.CONTENT_URI,

			new String[] { ContactsContract.Data.DATA1,
					ContactsContract.CommonDataKinds.Phone.TYPE,
					ContactsContract.CommonDataKinds.Phone.MIMETYPE,
					ContactsContract.Data.DISPLAY_NAME,
					ContactsContract.Data.DATA4,
					ContactsContract.Data.DATA5 }

			, ContactsContract.Data.RAW_CONTACT_ID + "=?",
					new String[] { rawContactsId }, null);

			// Each data row of that raw contact is routed by its MIMETYPE, with DATA1 as the main
			// value; IM and group membership rows are read but leave the result unchanged.
			while (cursor.moveToNext()) {
				String data1 = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.Data.DATA1));

				if (cursor
						.getString(
								cursor.getColumnIndex(ContactsContract.Data.MIMETYPE))
						.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {

					// Dashes are removed from the name, so "Ann-Lee" is stored as "AnnLee".
					info.setName(data1.replace("-", ""));
				}

				else if (cursor
						.getString(
								cursor.getColumnIndex(ContactsContract.Data.MIMETYPE))
						.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {

					// An empty mobile is treated as unfilled: the first phone row fills mobile,
					// the second fills phone, and later ones are ignored; rows "138-0000",
					// "010-1234", "020-5555" give mobile "1380000" and phone "0101234".
					if (info.getMobile().length() == 0) {
						info.setMobile(data1.replace("-", ""));
					} else if (info.getPhone().length() == 0) {
						if (data1 != null && data1.length() > 0) {
							data1 = data1.replace("-", "");
							if (!data1.equals("null"))
								info.setPhone(data1);
						}
					}

				} else if (cursor
						.getString(
								cursor.getColumnIndex(ContactsContract.Data.MIMETYPE))
						.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {

					// Empty values and the literal text "null" are skipped here and in the postal,
					// nickname and note branches.
					if (data1 != null && data1.length() > 0&&!data1.equals("null")) {

						info.setEmail(data1);
					}

				} else if (cursor
						.getString(
								cursor.getColumnIndex(ContactsContract.Data.MIMETYPE))
						.equals(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {

					if (data1 != null && data1.length() > 0&&!data1.equals("null")) {

						info.setAddress(data1);
					}

				} else if (cursor
						.getString(
								cursor.getColumnIndex(ContactsContract.Data.MIMETYPE))
						.equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {

					// Company comes from DATA1 and job from DATA4, the same layout insertContact
					// writes.
					info.setCompany(data1);

					info.setJob(cursor.getString(cursor
							.getColumnIndex(Data.DATA4)));

				} else if (cursor
						.getString(
								cursor.getColumnIndex(ContactsContract.Data.MIMETYPE))
						.equals(ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)) {
					// IM entries are ignored
				} else if (cursor
						.getString(
								cursor.getColumnIndex(ContactsContract.Data.MIMETYPE))
						.equals(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) {
					if (data1 != null) {

						if (data1 != null && data1.length() > 0&&!data1.equals("null")) {
							info.setNickname(data1);
						}
					}
				} else if (cursor
						.getString(
								cursor.getColumnIndex(ContactsContract.Data.MIMETYPE))
						.equals(ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)) {
					// group memberships are ignored
				} else if (cursor
						.getString(
								cursor.getColumnIndex(ContactsContract.Data.MIMETYPE))
						.equals(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)) {

					if (data1 != null && data1 != null && data1.length() > 0&&!data1.equals("null")) {

						info.setRemark(data1);
					}

				}

			}

			cursor.close();

		}

		return info;

	}
	
	
	public static byte[] getContactPhoto(Context context,String contactID){
	    byte[] data = null;
	    
	    // A null id or context returns null without querying.
	    if(contactID != null && context != null)  {
	        Cursor cursor = null;
	        Cursor photo_cursor = null;
	        	        
	        try{
	            String query = "_id = ?";
	            // The first query reads the contact's PHOTO_ID; the second reads the PHOTO blob
	            // from the data row whose _id is that value.
	            cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null , query, new String[]{contactID}, null);
	            String photo_id ="";
	            if(cursor.getCount() > 0 )   {
	                cursor.moveToFirst();                       
	                photo_id = cursor.getString(cursor.getColumnIndex(Contacts.PHOTO_ID));
	            }
	            String[] projection =new String[]{Photo.PHOTO}  ;  // 头像              
	            query = "_id = "+photo_id ;
	        
	            photo_cursor  = context.getContentResolver().query(Data.CONTENT_URI, projection, query, null,null);
	            photo_cursor.moveToFirst();
	            data =  photo_cursor.getBlob(0);
	            
	            if(data == null){
	                return null;
	            }
	            
	        }catch(Exception e){
	            // Any exception, including one from reading an empty photo cursor, yields null;
	            // both cursors are still closed in finally.
	            return null;
	        }finally{
	            if(cursor != null){
	                try{cursor.close();}catch(Exception e){}
	            }
	            
	            if(photo_cursor != null){
	                try{photo_cursor.close();}catch(Exception e){}
	            }
	        }
	    }	    
	    return data;
	}
	

	
}
