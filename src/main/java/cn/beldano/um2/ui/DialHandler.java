package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;

final class DialHandler extends Handler{
	/** The activity. */
	final DialActivity activity;
	
	
	/**
	 * Instantiates a new dial handler.
	 *
	 * @param activity the activity
	 */
	DialHandler(DialActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any message refreshes the search with the current number and pending flag. The delay was
		// already applied by the sender.
		activity.adapter.updateSearch(DialActivity.dialedNumber,
				activity.pending);
		super.handleMessage(msg);
	}
	
}
