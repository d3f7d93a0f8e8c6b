/*
 * Handler that turns a lookup result into UI: arg1 2 or 3 shows the network-timeout toast, arg1 1
 * asks in a dialog whether to send SMS or invite, and other values are ignored.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.beldano.um2.R;

final class CreateMessageResultHandler extends Handler { 
	final CreateMessageActivity activity; 
	
	CreateMessageResultHandler(CreateMessageActivity activity) { 
		this.activity = activity;
	} 
	
	@Override 
	public final void handleMessage(Message msg) { 
		super.handleMessage(msg); 
		switch (msg.arg1) { 
		case 2: 
		case 3: 
			Toast.makeText(activity, 
					activity.getString(R.string.net_contect_timeout), 
					Toast.LENGTH_LONG).show();
			return; 
		case 1: 
			new AlertDialog.Builder(activity) 
			.setTitle(R.string.prompt) 
			.setMessage(R.string.can_not_createmessage_unumer_prompt) 
			.setPositiveButton(R.string.send_sms,new CreateMessageSmsDialogListener(this)) 
			.setNeutralButton(R.string.invite,new CreateMessageInviteDialogListener(this)) 
			.setNegativeButton(R.string.cancel,null) 
			.show(); 
			return; 
		} 
	} 
}
