/*
 * Closes the WheelDateDialog's window from its cancel button without calling the selection
 * callback.
 */
package cn.beldano.um2.ui.view;

import android.view.View;

final class WheelDateCancelListener implements View.OnClickListener {
	final WheelDateDialog owner;

	WheelDateCancelListener(WheelDateDialog owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		this.owner.dialog2.dismiss();
	}
}
