/*
 * On confirm, reads the picker, builds a year-month-day string, normalises it with
 * StringUtils.formatDate, and hands it to the callback with the dialog's style before closing.
 */
package cn.beldano.um2.ui.view;

import android.view.View;

import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;

//处理日期选择完成
final class DateConfirmListener implements View.OnClickListener {
	//所属日期对话框
	final DateSelectDialog owner;

	DateConfirmListener(DateSelectDialog dateSelectDialog) {
		super();
		this.owner = dateSelectDialog;
	}

	@Override
	public final void onClick(View v) {
		// DatePicker months start at zero, so 1 is added: month 0 and day 5 give "-1-5" before
		// formatting.
		String date = owner.datePicker.getYear()
				+ "-" + (owner.datePicker.getMonth() + 1) + "-"
				+ owner.datePicker.getDayOfMonth();
		Logger.error("date:" + date);
		date = StringUtils.formatDate(date);
		
		owner.callback.onSelected(owner.getStyle(), date);
		owner.dateDialog.dismiss();
	}
}
