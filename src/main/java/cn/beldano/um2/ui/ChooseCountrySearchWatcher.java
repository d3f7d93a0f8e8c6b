/*
 * Debounces country search: each edit saves the text, cancels the running filter task and
 * reschedules message 0 on the activity's scroll handler, with a delay based on whether the text
 * grew.
 */
package cn.beldano.um2.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 
  * 功能描述：1、输入搜索国家的监听事件
 */
final class ChooseCountrySearchWatcher implements TextWatcher {
	final ChooseCountryActivity activity;

	ChooseCountrySearchWatcher(ChooseCountryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Drops any pending message 0 so that only the latest edit's message survives.
		activity.scrollHandler.removeMessages(0);
		activity.pendingText = s.toString();
		int i = activity.pendingText.length();
		activity.adapter.filterTask.cancel(false);
		// Longer text than last time waits 300 ms and sets busy; equal or shorter waits 50 ms.
		// Example: "ab" to "abc" gives 3 > 2, so 300 ms.
		if (i > activity.lastIndex) {
			activity.isBusy = true;
			activity.scrollHandler.sendEmptyMessageDelayed(0, 300L);
		} else {
			activity.isBusy = false;
			activity.scrollHandler.sendEmptyMessageDelayed(0, 50L);
		}

		// Kept for comparing the length at the next edit.
		activity.lastIndex = i;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
