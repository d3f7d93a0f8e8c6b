/*
 * Dialog button handler that opens the system messaging screen with the activity's number as
 * address and its sendText as body, used when the number has no account.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CreateMessageSmsDialogListener implements DialogInterface.OnClickListener { 
	final CreateMessageResultHandler resultHandler; 
	
	CreateMessageSmsDialogListener(CreateMessageResultHandler resultHandler) { 
		this.resultHandler = resultHandler; 
	} 
	
	@Override 
	public final void onClick(DialogInterface arg0, int arg1) { 
		Uri smsToUri = Uri.parse("tel:" + resultHandler.activity.number); 
		Intent intent = new Intent(Intent.ACTION_VIEW,smsToUri); 
		intent.putExtra("address", resultHandler.activity.number); 
		intent.putExtra("sms_body", resultHandler.activity.sendText); 
		// setType replaces the intent's data with null, so the tel: URI is dropped and the address
		// extra names the recipient.
		intent.setType("vnd.android-dir/mms-sms"); 
		resultHandler.activity.startActivity(intent); 
	} 
}
