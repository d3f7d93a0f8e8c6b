package cn.beldano.um2.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The phone's SMS store for tests: Robolectric has no provider behind content://sms, so this one
 * keeps the sms table in memory with the columns the app reads.
 */
public class SmsProvider extends ContentProvider {
	private SQLiteDatabase db;

	public static void register() {
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
	}

	/** A text the phone received from a number. */
	public static void receive(Context context, String address, String body, long date) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("date", date);
		values.put("type", 1);
		context.getContentResolver().insert(Uri.parse("content://sms"), values);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table sms (_id integer primary key, address text, body text, date integer,"
				+ " type integer, status integer default -1, read integer default 0)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		return db.query("sms", projection, selection, args, null, null, sort);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert("sms", null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("sms", selection, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update("sms", values, selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
