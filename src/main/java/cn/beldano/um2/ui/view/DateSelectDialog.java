/*
 * Wraps a DatePicker in its own window held in dateDialog instead of the inherited dialog field,
 * which is why show and dismiss are overridden here. The constructor wires the picker and buttons,
 * fixes the style at -2 for the callback, and starts on today's date. setDate can later move the
 * picker to a date given as a string.
 */
package cn.beldano.um2.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 实现DatePicker的对话框
 * 
 */
public final class DateSelectDialog extends BaseDialog {
	Context ownerContext;
	Dialog dateDialog;
	DatePicker datePicker;
	Button btnSure;
	Button btnCancel;

	DatePicker.OnDateChangedListener dateChangedListener;
	SelectCallback callback;

	public DateSelectDialog(Context ctxt, SelectCallback callback) {
		super(ctxt);
		setStyle(-2);

		ownerContext = ctxt;
		this.callback = callback;
		dateDialog = createDialog(ctxt, R.layout.dialog_date);

		dateChangedListener = new DateChangeListener(this);

		datePicker = (DatePicker) dateDialog.findViewById(R.id.date);
		btnSure = (Button) dateDialog.findViewById(R.id.btn_sure);
		btnCancel = (Button) dateDialog.findViewById(R.id.btn_cancel);

		datePicker.setOnClickListener(new DisableEditClickListener(this));
		btnSure.setOnClickListener(new DateConfirmListener(this));
		btnCancel.setOnClickListener(new DateCancelListener(this));

		// Starts the picker on today's date and attaches the change listener.
		setDate("");
	}

	public final void setDate(String date) {
		// 日期选择框
		Calendar calendar = Calendar.getInstance();
		int mYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, the same convention that DatePicker.init expects.
		int mMonth = calendar.get(Calendar.MONTH);
		int mDay = calendar.get(Calendar.DAY_OF_MONTH);

		// An empty string selects today from the current Calendar, which the constructor relies
		// on.
		if ("".equals(date)) {
			datePicker.init(mYear, mMonth, mDay, dateChangedListener);
		} else {
			Date d = StringUtils.parseDate(date);
			// When parseDate gives null, the picker is left where it was and the dialog is closed.
			if (d != null) {
				Logger.info("Y:" + d.getYear() + ",M:" + d.getMonth() + ",D:"
						+ d.getDay());
				// Date.getYear() 以1900为基准，getDate() 为当月日期
				datePicker.init(d.getYear() + 1900, d.getMonth(), d.getDate(),
						dateChangedListener);
			} else {
				dateDialog.dismiss();
			}
		}
	}

	@Override
	public final void dismiss() {
		dateDialog.dismiss();

	}

	@Override
	public final void show() {
		dateDialog.show();
	}
}
