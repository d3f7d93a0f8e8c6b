/*
 * Confirm button of the forced-update dialog: it opens myApp.updateLink with a VIEW intent so
 * another app can show it.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class ForceUpdateConfirmListener implements DialogInterface.OnClickListener {
	final UpdateClickListener owner;

	ForceUpdateConfirmListener(UpdateClickListener t) {
		owner = t;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(owner.activity.myApp.updateLink));
		// 268435456 is FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(268435456);
		owner.activity.startActivity(intent);
	}
}
