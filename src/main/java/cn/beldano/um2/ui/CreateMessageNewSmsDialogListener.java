/*
 * Dialog button handler that opens the system messaging screen prefilled with the newer activity's
 * number and its pending sendText.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CreateMessageNewSmsDialogListener implements DialogInterface.OnClickListener { 
	final CreateMessageNewResultHandler resultHandler; 
	
	CreateMessageNewSmsDialogListener(CreateMessageNewResultHandler resultHandler) { 
		this.resultHandler = resultHandler; 
	} 
	
	@Override 
	public final void onClick(DialogInterface arg0, int arg1) { 
		Uri smsToUri = Uri.parse("tel:" + resultHandler.activity.number); 
		Intent intent = new Intent(Intent.ACTION_VIEW,smsToUri); 
		intent.putExtra("address", resultHandler.activity.number); 
		intent.putExtra("sms_body", resultHandler.activity.sendText); 
		// Intent.setType clears the tel: data set in the constructor, so the address extra is what
		// carries the number.
		intent.setType("vnd.android-dir/mms-sms"); 
		resultHandler.activity.startActivity(intent); 
	} 
}
