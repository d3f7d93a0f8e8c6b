/*
 * Backs ContactsContract with one in-memory SQLite database. raw_contacts and data are tables;
 * contacts, raw_contacts_view and data_view are views that derive the contact id and display name
 * from them. Reads go by URI path prefix to a view and writes to a table, and a trailing numeric
 * path segment becomes an _id condition.
 */
package cn.beldano.um2.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.Robolectric;

/**
 * The phone's contacts for tests: Robolectric has no provider behind ContactsContract, so this one
 * keeps raw contacts and their data rows in memory (one contact per raw contact) and answers the
 * contacts, raw contacts, data and phones URIs with the columns the app reads.
 */
public class ContactsProvider extends ContentProvider {
	/**
	 * Created in onCreate, so every provider instance starts with empty tables.
	 */
	private SQLiteDatabase db;

	public static void register() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
	}

	/** Adds a contact with its name and numbers; returns its id. */
	public static long add(android.content.Context context, String name, String... numbers) {
		// An empty raw contact row comes first, because its generated _id links the name row and
		// every phone row. With no numbers, the contact exists with has_phone_number false.
		ContentValues v = new ContentValues();
		Uri raw = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, v);
		long id = ContentUris.parseId(raw);
		v = new ContentValues();
		v.put(ContactsContract.Data.RAW_CONTACT_ID, id);
		v.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, name);
		context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
		for (String number : numbers) {
			v = new ContentValues();
			v.put(ContactsContract.Data.RAW_CONTACT_ID, id);
			v.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			v.put(Phone.NUMBER, number);
			v.put(Phone.TYPE, Phone.TYPE_MOBILE);
			context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
		}
		return id;
	}

	@Override
	public boolean onCreate() {
		// A null path makes SQLiteDatabase.create open an in-memory database.
		db = SQLiteDatabase.create(null);
		db.execSQL("create table raw_contacts (_id integer primary key, account_name text, account_type text,"
				+ " deleted integer default 0)");
		// Builds data1 to data14 as text and data15 as a blob, e.g. ", data1 text, ..., data15
		// blob".
		StringBuilder cols = new StringBuilder();
		for (int i = 1; i <= 15; i++) {
			cols.append(", data").append(i).append(i == 15 ? " blob" : " text");
		}
		db.execSQL("create table data (_id integer primary key, raw_contact_id integer, mimetype text" + cols + ")");
		// Reads data1, the column StructuredName.DISPLAY_NAME stands for, from the raw contact's
		// first name row; the same subquery fills display_name, display_name_alt and sort_key.
		String name = "(select n.data1 from data n where n.raw_contact_id = r._id and n.mimetype = '"
				+ StructuredName.CONTENT_ITEM_TYPE + "' limit 1)";
		// A contact's _id is its raw contact's _id, and deleted rows are hidden from every view.
		db.execSQL("create view contacts as select r._id as _id, " + name + " as display_name, "
				+ name + " as display_name_alt, " + name + " as sort_key, "
				+ "(select count(*) > 0 from data p where p.raw_contact_id = r._id and p.mimetype = '"
				+ Phone.CONTENT_ITEM_TYPE + "') as has_phone_number, null as photo_id, 0 as starred"
				+ " from raw_contacts r where r.deleted = 0");
		db.execSQL("create view raw_contacts_view as select r.*, r._id as contact_id, " + name + " as display_name"
				+ " from raw_contacts r where r.deleted = 0");
		db.execSQL("create view data_view as select d.*, r._id as contact_id, " + name + " as display_name"
				+ " from data d join raw_contacts r on r._id = d.raw_contact_id where r.deleted = 0");
		return true;
	}

	/**
	 * /contacts and /raw_contacts go to their views; everything else, /data/phones included, reads
	 * data_view.
	 */
	private String view(Uri uri) {
		String path = uri.getPath();
		if (path.startsWith("/contacts")) {
			return "contacts";
		}
		if (path.startsWith("/raw_contacts")) {
			return "raw_contacts_view";
		}
		return "data_view";
	}

	/**
	 * Only a numeric last segment adds an id condition. For example, /contacts/5 with selection
	 * "x" gives "(x) and _id = 5", while /data/phones keeps the selection as it is.
	 */
	private static String where(Uri uri, String selection, String column) {
		String last = uri.getLastPathSegment();
		if (last != null && last.matches("\\d+")) {
			String byId = column + " = " + last;
			return selection == null ? byId : "(" + selection + ") and " + byId;
		}
		return selection;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		String view = view(uri);
		// The phones URI is data restricted to phone rows, ANDed with any selection the caller
		// gave.
		if (uri.getPath().startsWith("/data/phones")) {
			String phones = "mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'";
			selection = selection == null ? phones : "(" + selection + ") and " + phones;
		}
		return db.query(view, projection, where(uri, selection, "_id"), args, null, null, sort);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Every path other than /raw_contacts writes to data.
		String table = uri.getPath().startsWith("/raw_contacts") ? "raw_contacts" : "data";
		if (table.equals("raw_contacts")) {
			// raw_contacts has no contact_id column, so the value is dropped before the insert.
			values.remove(ContactsContract.RawContacts.CONTACT_ID);
		}
		// On failure, db.insert returns -1 and the returned URI ends in -1.
		return ContentUris.withAppendedId(uri, db.insert(table, "_id", values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		String path = uri.getPath();
		if (path.startsWith("/data")) {
			return db.delete("data", where(uri, selection, "_id"), args);
		}
		// Contact ids equal raw contact ids here, so a contact_id condition is rewritten to _id;
		// /contacts deletes also land in raw_contacts.
		if (selection != null) {
			selection = selection.replace(ContactsContract.RawContacts.CONTACT_ID, "_id");
		}
		int n = db.delete("raw_contacts", where(uri, selection, "_id"), args);
		// Removes the data rows whose raw contact is gone, so no orphaned name or phone rows stay
		// behind.
		db.execSQL("delete from data where raw_contact_id not in (select _id from raw_contacts)");
		return n;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		String path = uri.getPath();
		// Paths other than /data, /contacts among them, update raw_contacts.
		return db.update(path.startsWith("/data") ? "data" : "raw_contacts", values, where(uri, selection, "_id"), args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
