/*
 * Opens a messaging app addressed to the detail screen's number by sending ACTION_SENDTO with an
 * smsto: URI.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class SendSmsClickListener implements View.OnClickListener {
	final CallDetailActivity activity;

	SendSmsClickListener(CallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Uri uri = Uri.parse(
				(new StringBuilder("smsto:")).append(activity.number)
						.toString());
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		activity.startActivity(it);
	}

}
