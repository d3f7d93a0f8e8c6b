/*
 * Dialog button action that places an ordinary phone call to the activity's phoneNumber with
 * ACTION_CALL. After starting the dial intent it calls hangUp(0) on the activity.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallNumberListener implements DialogInterface.OnClickListener {
	final CallStateHandler holder;

	CallNumberListener(CallStateHandler holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(
				android.content.Intent.ACTION_CALL, Uri.parse((new StringBuilder("tel:")).append(holder.activity.phoneNumber).toString()));
		holder.activity.startActivity(intent);
		holder.activity.hangUp(0);
	}
}
