package cn.beldano.um2.host;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import org.robolectric.Robolectric;

/** The phone's SMS store for tests: Robolectric has no provider behind content://sms. */
public class SmsProvider extends TableProvider {
	public SmsProvider() {
		super("sms", "_id integer primary key, address text, body text, date integer, type integer,"
				+ " status integer default -1, read integer default 0");
	}

	public static void register() {
		// Builds and attaches a new provider for the authority "sms", which creates a fresh empty
		// table.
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
}
