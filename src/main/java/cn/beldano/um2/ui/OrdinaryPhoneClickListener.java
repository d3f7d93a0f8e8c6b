/*
 * Reads CallDetailActivity's number field at click time, so the call goes to whatever number the
 * activity holds then.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Dials the detail number as an ordinary phone call.
 */
final class OrdinaryPhoneClickListener implements View.OnClickListener {
	final CallDetailActivity activity;

	OrdinaryPhoneClickListener(CallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// ACTION_CALL dials at once, without the dialer screen, and needs the CALL_PHONE
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + activity.number));
		activity.startActivity(intent);
	}

}
