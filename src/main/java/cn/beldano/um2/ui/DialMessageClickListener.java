/*
 * Reads the number from the static DialActivity.dialedNumber, which all instances share, and
 * passes it to app.jumpToMessage along with the activity's contact name and position.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

/**
 * Opens the in-app message screen for the dialed number, or prompts when it is empty.
 */
final class DialMessageClickListener implements View.OnClickListener
{
	final DialActivity activity;

	DialMessageClickListener(DialActivity cman)
	{
		super();
		activity = cman;
	}

	@Override
	public void onClick(View v) {
		if (DialActivity.dialedNumber.length() == 0) {
			ToastUtil.showShortToast(activity, activity.getString(R.string.number_is_null_prompt));
		} else {
			activity.app.jumpToMessage(activity, DialActivity.dialedNumber, activity.contactName, activity.contactPosition);
		}
	}
}
