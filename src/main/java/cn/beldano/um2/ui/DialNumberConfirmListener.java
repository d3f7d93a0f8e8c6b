/*
 * Dialog button action that dials the activity's phoneNumber as an ordinary call with ACTION_CALL.
 * After starting that intent it calls hangUp(0).
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class DialNumberConfirmListener implements DialogInterface.OnClickListener {
	final CallStateHandler holder;

	DialNumberConfirmListener(CallStateHandler holder) {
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
