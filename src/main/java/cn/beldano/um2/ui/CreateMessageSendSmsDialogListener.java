/*
 * Offline fallback from the send button: opens the system messaging screen prefilled with the
 * activity's number and the text that was about to be sent.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CreateMessageSendSmsDialogListener implements DialogInterface.OnClickListener {
	final CreateMessageSendListener sendListener;
	
	CreateMessageSendSmsDialogListener(CreateMessageSendListener sendListener) {
		this.sendListener = sendListener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Uri smsToUri = Uri.parse("tel:" + sendListener.activity.number);
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, smsToUri);
		intent.putExtra("address", sendListener.activity.number);
		intent.putExtra("sms_body", sendListener.activity.sendText);
		// Calling setType after construction clears the tel: data, leaving the address extra to
		// carry the recipient.
		intent.setType("vnd.android-dir/mms-sms");
		sendListener.activity.startActivity(intent);
	}
}
