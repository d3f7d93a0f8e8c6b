/*
 * Dialog button action for the about screen that does nothing when pressed, so the button only
 * closes the dialog.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

final class NoOpDialogListener2 implements DialogInterface.OnClickListener {

	final AboutActivity activity;
	NoOpDialogListener2(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}

	
	
}
