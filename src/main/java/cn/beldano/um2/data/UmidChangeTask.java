/*
 * Background task that opens its own DatabaseHelper connection, empties messageTable and
 * messageDetailTable while holding MyApp.globalLock, and then closes the helper. The null
 * where-clause deletes every row of both tables, not only the rows of one umid.
 */
package cn.beldano.um2.data;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

/**
 * The account's umid changed: the conversations of the old umid are deleted.
 */
final class UmidChangeTask extends AsyncTask<Boolean, Void, Void> {
	final MyApp app;

	UmidChangeTask(MyApp app) {
		this.app = app;
	}

	@Override
	protected Void doInBackground(Boolean... params) {
		DatabaseHelper helper = new DatabaseHelper(app);
		SQLiteDatabase db = helper.getWritableDatabase();
		synchronized (MyApp.globalLock) {
			db.delete("messageTable", null, null);
			db.delete("messageDetailTable", null, null);
		}
		helper.close();
		return null;
	}
}
