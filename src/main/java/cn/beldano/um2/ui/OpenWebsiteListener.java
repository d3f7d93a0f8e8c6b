/*
 * Dialog button action on the about screen that opens the app's updateLink with ACTION_VIEW,
 * started with the new-task flag.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenWebsiteListener implements DialogInterface.OnClickListener {
	final AboutActivity activity;

	OpenWebsiteListener(AboutActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent i = new Intent(Intent.ACTION_VIEW,
				Uri.parse(activity.myApp.updateLink));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(i);

	}


}
