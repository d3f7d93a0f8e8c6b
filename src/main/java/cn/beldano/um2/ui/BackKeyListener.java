/*
 * Dialog key listener that logs and consumes the Back key so the dialog stays open. Every other
 * key returns false and is passed on.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	final CallStateHandler holder;

	BackKeyListener(CallStateHandler holder) {
		this.holder = holder;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.i("mylog", "KEYCODE_BACK");
			result = true;
		}
		return result;
	}
}
