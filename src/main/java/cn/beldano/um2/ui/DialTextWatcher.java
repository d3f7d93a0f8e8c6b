/*
 * Debounces contact search on the dial field: each text change cancels the pending search message
 * and reschedules it, waiting longer when the text grew.
 */
package cn.beldano.um2.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class DialTextWatcher implements TextWatcher
{

	/** The activity. */
	final DialActivity activity;

	
	/**
	 * Instantiates a new dial text watcher.
	 *
	 * @param activity the activity
	 */
	DialTextWatcher(DialActivity activity)
	{
		this.activity = activity;
	}

	
	@Override
	public void afterTextChanged(Editable s) {
		activity.handler.removeMessages(0);
		DialActivity.dialedNumber = s.toString();
		int length = DialActivity.dialedNumber.length();
		activity.adapter.addCharTask.cancel(false);
		// counter holds the previous length, so growth, e.g. 3 to 4 digits, sets pending and waits
		// 300 ms; deletions wait 100 ms.
		if (length > activity.counter) {
			activity.pending = true;
			activity.handler.sendEmptyMessageDelayed(0, 300);
		}else{
			activity.pending = false;
			activity.handler.sendEmptyMessageDelayed(0, 100);
		}										
		activity.counter = length;
	}

	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
