/*
 * Key listener for a dialog that consumes the Back key, so Back cannot dismiss the dialog. Any
 * other key returns false and gets default handling.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

final class BackKeyDialogListener implements DialogInterface.OnKeyListener {
	final CallStateHandler holder;

	BackKeyDialogListener(CallStateHandler holder) {
		this.holder = holder;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.i("mylog", "KEYCODE_BACK");
			// Returning true marks the key as handled.
			result = true;
		}

		return result;
	}
}
