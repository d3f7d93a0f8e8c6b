/*
 * Applies status messages to OthersActivity, choosing the action by arg1.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

final class StatusHandler extends Handler {
	final OthersActivity activity;
	private final TextView textView;

	StatusHandler(OthersActivity t, TextView view) {
		activity = t;
		textView = view;
	}

	public final void handleMessage(Message message) {
		switch (message.arg1) {
		case 1:
			activity.phoneNumView.setText(Html.fromHtml(activity.myApp.countryCode + "-<u>" + message.obj + "</u>"));
			textView.setText(Integer.toString(message.arg2));
		// Case 1 has no break, so after showing the phone number with its country code and writing
		// arg2 into the given view, it also shows the reply toast.
		case 2:
			ToastUtil.showShortToast(activity, activity.getString(R.string.set_reply_prompt));
		}
	}
}
