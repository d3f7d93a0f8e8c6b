/*
 * Carries out the choice from the call-method dialog: item 0 calls through the app, item 1 starts
 * a system call to the dialed number via a tel: URI.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallMethodDialogListener implements DialogInterface.OnClickListener
{
	final CallMethodLongClickListener parent;

	CallMethodDialogListener(CallMethodLongClickListener longClickListener)
	{
		super();
		parent = longClickListener;
	}



	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// Item 0 proceeds only when networkMode is 2; other modes show a no-network toast.
			if(parent.activity.app.networkMode != 2)
				parent.activity.app.showNoNetToast(parent.activity);
			else
				parent.activity.app.jumpToCall(parent.activity, DialActivity.dialedNumber, parent.activity.contactName, parent.activity.contactPosition, 0);
			break;
		case 1:
			Intent intent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + DialActivity.dialedNumber));
			parent.activity.startActivity(intent);
			break;
		}
	}
	
}
