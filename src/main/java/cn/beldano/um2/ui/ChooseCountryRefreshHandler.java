/*
 * Handler that runs the country filter with the activity's search text and busy flag; both are
 * read when the message is handled, not when it was posted, so a delayed message always uses the
 * newest text.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 
  * 功能描述：选择国家界面，刷新数据
 */
final class ChooseCountryRefreshHandler extends Handler {
	final ChooseCountryActivity activity;

	ChooseCountryRefreshHandler(ChooseCountryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.adapter
				.filterCountries(activity.pendingText, activity.isBusy);
		super.handleMessage(msg);
	}
}
