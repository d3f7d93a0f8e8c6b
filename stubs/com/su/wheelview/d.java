// Stand-in for the com.su.wheelview date wheel (obfuscated class d): year, month and day wheels (NumberPicker) in a container.
package com.su.wheelview;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class d {
	private static int startYear = 1900;
	private static int endYear = 2100;

	private final NumberPicker year;
	private final NumberPicker month;
	private final NumberPicker day;

	public d(ViewGroup container) {
		year = new NumberPicker(container.getContext());
		month = new NumberPicker(container.getContext());
		day = new NumberPicker(container.getContext());
		year.setMinValue(startYear);
		year.setMaxValue(endYear);
		month.setMinValue(1);
		month.setMaxValue(12);
		day.setMinValue(1);
		day.setMaxValue(31);
		NumberPicker.OnValueChangeListener fit = new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fitDays();
			}
		};
		year.setOnValueChangedListener(fit);
		month.setOnValueChangedListener(fit);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		container.addView(year, params);
		container.addView(month, params);
		container.addView(day, params);
	}

	// First year of the year wheel.
	public static void a(int first) {
		startYear = first;
	}

	// Last year of the year wheel.
	public static void b(int last) {
		endYear = last;
	}

	private void fitDays() {
		Calendar c = Calendar.getInstance();
		c.set(year.getValue(), month.getValue() - 1, 1);
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	// Turns the wheels to the date.
	public void a(Calendar calendar) {
		year.setMinValue(startYear);
		year.setMaxValue(endYear);
		year.setValue(calendar.get(Calendar.YEAR));
		month.setValue(calendar.get(Calendar.MONTH) + 1);
		fitDays();
		day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
	}

	// The chosen date as "year-month-day".
	public String a() {
		return year.getValue() + "-" + month.getValue() + "-" + day.getValue();
	}
}
