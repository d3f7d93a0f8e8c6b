/*
 * Dialog button action that does nothing but call hangUp(0) on the activity held by its
 * CallStateHandler.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
	final CallStateHandler holder;

	CloseDialogListener(CallStateHandler holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		holder.activity.hangUp(0);
	}
}
