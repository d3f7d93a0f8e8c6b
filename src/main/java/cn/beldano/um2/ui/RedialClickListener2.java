package cn.beldano.um2.ui;

import android.view.View;

/**
 * The free message button: opens the in-app message screen for the detail contact.
 */
final class RedialClickListener2 implements View.OnClickListener {
	final CallDetailActivity activity;

	RedialClickListener2(CallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String s = activity.number;
		activity.app.jumpToMessage(activity, s,
				activity.contactName,
				activity.umid);
	}

}
