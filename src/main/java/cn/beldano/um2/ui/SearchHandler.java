/*
 * For any message received, runs the adapter's narrowSearch with the keyword and isLoading flag
 * that the search text watcher last stored on the activity.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;

final class SearchHandler extends Handler {

	final AddressBookActivity activity;

	SearchHandler(final AddressBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		AddressBookActivity.contactAdapter.narrowSearch(activity.lastKeyword, activity.isLoading);
		super.handleMessage(msg);
	}

}
