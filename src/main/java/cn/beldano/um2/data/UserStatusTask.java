package cn.beldano.um2.data;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Writes the UM state and umid of every registered number into the local contact store.
 */
final class UserStatusTask extends AsyncTask<Boolean, Void, Integer> {
	final MyApp app;

	UserStatusTask(MyApp app) {
		this.app = app;
	}

	@Override
	protected Integer doInBackground(Boolean... params) {
		ContactStore store = new ContactStore(app);
		store.open();
		int count = store.updateUmerStates(new ArrayList(ContactRegistry.getInstance().getContacts().values()));
		store.close();
		return count;
	}
}
