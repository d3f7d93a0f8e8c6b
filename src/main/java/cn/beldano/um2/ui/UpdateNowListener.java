/*
 * Opens myApp.updateLink with a VIEW intent in a new task when the user picks update now in the
 * optional-update dialog.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UpdateNowListener implements DialogInterface.OnClickListener {
	final UpdateClickListener owner;

	UpdateNowListener(UpdateClickListener t) {
		owner = t;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(owner.activity.myApp.updateLink));
		intent.setFlags(268435456);
		owner.activity.startActivity(intent);
	}
}
