/*
 * Dialog button action that calls hangUp(0) on the activity held by its CallStateHandler and does
 * nothing else.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
	final CallStateHandler holder;

	DismissDialogListener2(CallStateHandler holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	
		holder.activity.hangUp(0);
		
	}
	
}
