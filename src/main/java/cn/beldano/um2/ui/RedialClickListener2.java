package cn.beldano.um2.ui;

import android.view.View;

/**
 * Calls the detail contact again through the app.
 */
final class RedialClickListener2 implements View.OnClickListener {
	final CallDetailActivity activity;

	RedialClickListener2(CallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String s = activity.number;
		activity.app.callContact(activity, s,
				activity.contactName,
				activity.umid);
	}

}
