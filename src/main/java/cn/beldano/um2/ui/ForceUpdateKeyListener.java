/*
 * Returns true only for key code 4 (KEYCODE_BACK), marking that key as handled; other keys get the
 * dialog's default handling.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ForceUpdateKeyListener implements DialogInterface.OnKeyListener {
	final UpdateClickListener owner;

	ForceUpdateKeyListener(UpdateClickListener t) {
		owner = t;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == 4;
	}
}
