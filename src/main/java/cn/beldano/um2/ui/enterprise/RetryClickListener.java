/*
 * After a timeout, retries the staff save by clicking the title bar's right button on the edit
 * screen that owns EditStaffHandler.
 */
package cn.beldano.um2.ui.enterprise;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
	final EditStaffHandler handler;

	RetryClickListener(final EditStaffHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.handler.activity.titleBar.rightButton.performClick();
	}
}
