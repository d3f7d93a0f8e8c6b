/*
 * Loads the avatar cached for a mobile number and finds the first raw contact of the given contact
 * id. It then inserts a photo data row holding the avatar's PNG bytes through the contacts
 * provider.
 */
package cn.beldano.um2.toolKits;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.ContactsContract;

import cn.beldano.um2.data.MyApp;

/**
 * Gives a phone contact the avatar cached for its number.
 */
public final class ClearHandler {

	// Adds the cached avatar of the number as the photo of the contact; nothing when none is cached.
	public static void saveContactWithPhoto(String mobile, String name, String contactId, Context context) {
		Bitmap bitmap = MyApp.loadHeaderIcon(mobile);
		if (bitmap == null) {
			return;
		}
		// A contact can have several raw contacts, and only the first one returned gets the photo.
		Cursor cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
				new String[] { ContactsContract.RawContacts._ID }, ContactsContract.RawContacts.CONTACT_ID + "=?",
				new String[] { contactId }, null);
		if (cursor == null) {
			return;
		}
		if (cursor.moveToFirst()) {
			ContentValues values = new ContentValues();
			values.put(ContactsContract.Data.RAW_CONTACT_ID, cursor.getLong(0));
			values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
			values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, BitmapUtils.toBytes(bitmap));
			context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
			Logger.info("photo saved for " + name);
		}
		// Reached only after a non-null cursor, because both early returns above happen before any
		// cursor needs closing.
		cursor.close();
	}
}
