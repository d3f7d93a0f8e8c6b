/*
 * Date picker dialog. The constructor builds a wheel object over the date layout, passes it the
 * current year and the year 100 before it, and wires the two buttons. setDate loads a Calendar
 * from a string, and show pushes that Calendar into the wheel before displaying.
 * WheelDateSureListener reads the result back and hands it to the callback with style -2.
 */
package cn.beldano.um2.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;

import java.util.Calendar;
import java.util.Date;

public final class WheelDateDialog extends BaseDialog {
	Context context6;
	Calendar calendar;
	LinearLayout dateView;
	Button sureButton;
	Button cancelButton;
	/**
	 * All showing and dismissing goes through this field rather than the inherited dialog.
	 */
	Dialog dialog2;
	com.su.wheelview.d wheelView;
	SelectCallback callback;

	public WheelDateDialog(Context context, SelectCallback callback) {
		super(context);
		// -2 is the style value returned with every result from this dialog.
		setStyle(-2);
		this.context6 = context;
		this.callback = callback;
		this.dialog2 = createDialog(context, R.layout.dialog_wheeldate);
		// Starts at the current time, so show without setDate opens on the current date.
		this.calendar = Calendar.getInstance();
		this.sureButton = ((Button) this.dialog2.findViewById(R.id.btn_sure));
		this.cancelButton = ((Button) this.dialog2.findViewById(R.id.btn_cancel));
		this.dateView = ((LinearLayout) this.dialog2.findViewById(R.id.date));
		// 1 is Calendar.YEAR.
		int year = Calendar.getInstance().get(1);
		this.wheelView = new com.su.wheelview.d(this.dateView);
		com.su.wheelview.d.a(year - 100);
		com.su.wheelview.d.b(year);
		this.sureButton.setOnClickListener(new WheelDateSureListener(this));
		this.cancelButton.setOnClickListener(new WheelDateCancelListener(this));
	}

	public final void setDate(String date) {
		try {
			// A date that parses replaces the Calendar's time. A null result closes the dialog and
			// leaves the Calendar unchanged. Any exception is swallowed.
			Date parsed = StringUtils.parseDate(date);
			if (parsed != null) {
				// The deprecated Date getters are logged raw: the year counts from 1900 and the
				// month from 0.
				Logger.info("year:" + parsed.getYear() + ",month:"
						+ parsed.getMonth() + ",day:" + parsed.getDay());
				this.calendar.setTime(parsed);
				return;
			}
			this.dialog2.dismiss();
		} catch (Exception e) {
		}

	}

	public final void dismiss() {
		this.dialog2.dismiss();
	}

	public final void show() {
		// Runs on every show, so the wheel reflects the most recent setDate.
		this.wheelView.a(this.calendar);
		this.dialog2.show();
	}
}
