/*
 * Dialog button handler for Circle_Shake that holds the target number until the user confirms.
 */
package cn.beldano.um2.ui.circle;

import android.content.DialogInterface;

/**
 * 确认后用短信把自己的名片发给该号码
 */
final class SmsCardConfirmListener implements DialogInterface.OnClickListener {
	final Circle_Shake shake;
	final String number;

	SmsCardConfirmListener(Circle_Shake shake, String number) {
		this.shake = shake;
		this.number = number;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Whichever button it is attached to sends; which is ignored, and the number fills both
		// arguments.
		Circle_Shake.sendCardBySms(this.shake, this.number, this.number);
	}
}
