/*
 * Shows the clear button only for non-empty search text. Unless the refreshing flag is set, it
 * drops any pending what 0 message to uiHandler and queues a new one, so only the latest keyword
 * is searched. The flag is cleared at the end, so it suppresses a single change.
 */
package cn.beldano.um2.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {

	final AddressBookActivity activity;

	SearchTextWatcher(final AddressBookActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {
		if (s.toString().length() > 0) {
			activity.deleteButton.setVisibility(View.VISIBLE);
		} else {
			activity.deleteButton.setVisibility(View.GONE);
		}
		if (!activity.refreshing) {
			activity.uiHandler.removeMessages(0);
			activity.lastKeyword = s.toString();
			final int count = activity.lastKeyword.length();
			AddressBookActivity.contactAdapter.removeCharTask.cancel(false);
			// contactCount holds the previous keyword length: going from "ab" to "abc" gives 3 >
			// 2, which sets isLoading and waits 50 ms, while deleting waits only 5 ms.
			if (count > activity.contactCount) {
				// narrow search
				activity.isLoading = true;
				activity.uiHandler.sendEmptyMessageDelayed(0, 50);
			} else {
				activity.isLoading = false;
				activity.uiHandler.sendEmptyMessageDelayed(0, 5);
			}
			activity.contactCount = count;
		}

		activity.refreshing = false;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {}

}
