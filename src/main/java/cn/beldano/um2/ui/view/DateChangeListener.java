/*
 * Only logs each change in the picker; the chosen date is read from the picker when confirm is
 * pressed. The logged month is the picker's zero-based value.
 */
package cn.beldano.um2.ui.view;

import android.widget.DatePicker;

import cn.beldano.um2.toolKits.Logger;

//处理日期变动
final class DateChangeListener implements DatePicker.OnDateChangedListener {
    //所属日期对话框
	final DateSelectDialog owner;
	
	DateChangeListener(DateSelectDialog dateSelectDialog) {
		super();
		this.owner = dateSelectDialog;
	}

	@Override
	public final void onDateChanged(DatePicker datePicker, int year,
			int month, int dayOfMonth) {
		Logger.debug("date change:" + year + "-" + month + "-" + dayOfMonth);
	}

}
