/*
 * Gives Robolectric a provider under CallLog.AUTHORITY, backed by a single calls table.
 */
package cn.beldano.um2.host;

import android.provider.CallLog;

import org.robolectric.Robolectric;

/** The phone's call log for tests: Robolectric has no provider behind CallLog.Calls. */
public class CallLogProvider extends TableProvider {
	public CallLogProvider() {
		// The columns carry the CallLog.Calls names; new defaults to 1 when an insert leaves it
		// out.
		super("calls", "_id integer primary key, name text, number text, type integer, duration integer,"
				+ " date integer, new integer default 1");
	}

	public static void register() {
		Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
	}
}
