/*
 * Reads the date string from the wheel and reformats it with StringUtils.formatDate. It passes the
 * result, with the dialog's style, to the callback and then closes the dialog.
 */
package cn.beldano.um2.ui.view;

import android.view.View;

import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;

final class WheelDateSureListener implements View.OnClickListener {
	final WheelDateDialog owner;

	WheelDateSureListener(WheelDateDialog owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		String date = this.owner.wheelView.a();
		Logger.error("date:" + date);
		String str = StringUtils.formatDate(date);
		this.owner.callback.onSelected(this.owner.getStyle(), str);
		this.owner.dialog2.dismiss();
	}
}
