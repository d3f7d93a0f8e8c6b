/*
 * A minimal ContentProvider over an in-memory SQLite database, with one table per provider
 * instance, created in onCreate. The Uri is ignored except to append the new row id in insert, so
 * every query, update and delete goes to the single table whatever the path. Subclasses pass in
 * the table name and column definitions, and the rows last only as long as this provider's
 * database.
 */
package cn.beldano.um2.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * A phone store that Robolectric leaves without a provider: one table kept in memory, with the
 * columns the app reads.
 */
abstract class TableProvider extends ContentProvider {
	private final String table;
	private final String schema;
	/**
	 * Null until onCreate; any call before that throws a NullPointerException.
	 */
	private SQLiteDatabase db;

	TableProvider(String table, String schema) {
		this.table = table;
		this.schema = schema;
	}

	@Override
	public boolean onCreate() {
		// create(null) opens a database with no file behind it, so nothing persists between
		// providers.
		db = SQLiteDatabase.create(null);
		// The table name and schema are placed into the DDL unchanged, so the schema string must
		// be valid SQLite column definitions.
		db.execSQL("create table " + table + " (" + schema + ")");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		return db.query(table, projection, selection, args, null, null, sort);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table, null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete(table, selection, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(table, values, selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
