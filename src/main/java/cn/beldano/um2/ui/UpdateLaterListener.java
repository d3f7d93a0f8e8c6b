/*
 * Listener for the update-later button that does nothing; the dialog closes through its own
 * default handling.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

final class UpdateLaterListener implements DialogInterface.OnClickListener {
	final UpdateClickListener owner;

	UpdateLaterListener(UpdateClickListener t) {
		owner = t;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
