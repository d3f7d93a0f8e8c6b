/*
 * Positive-button handler of the offline prompt: it opens the SMS app addressed to the detail
 * screen's static phoneNumber, with the typed text as the body.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class SendSmsDialogListener2 implements DialogInterface.OnClickListener {
	private final String smsBody;
	final SendClickListener2 owner;

	SendSmsDialogListener2(SendClickListener2 owner,
			String smsBody) {
		this.owner = owner;
		this.smsBody = smsBody;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		Uri smsUri = Uri.parse("tel:" + MessageDetailActivity.phoneNumber);
		Intent smsIntent = new Intent("android.intent.action.VIEW", smsUri);
		smsIntent.putExtra("address", MessageDetailActivity.phoneNumber);
		smsIntent.putExtra("sms_body", this.smsBody);
		// setType clears the tel: data set above, so the "address" extra is what carries the
		// number.
		smsIntent.setType("vnd.android-dir/mms-sms");
		owner.activity.startActivity(smsIntent);
	}
}
