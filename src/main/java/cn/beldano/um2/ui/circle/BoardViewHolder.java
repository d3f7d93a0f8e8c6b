/*
 * Looks up the board screen's widgets once and keeps them in fields. The constructor resolves
 * every field with findViewById on the given activity. It must therefore run after that activity's
 * content view is set; otherwise the lookups return null and the more2View.setVisibility call
 * throws. Listeners such as the row toggles then reach the widgets through the board's viewHolder.
 */
package cn.beldano.um2.ui.circle;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.R;

final class BoardViewHolder {
	final Circle_Board_New board;
	Activity activity;
	RelativeLayout topPanel;
	public TextView key1Text;
	public TextView key3Text;
	/**
	 * Flipped by BoardNotifyToggleClickListener when its row is tapped.
	 */
	public CheckBox value4Check;
	/**
	 * Flipped by BoardTopToggleClickListener when its row is tapped.
	 */
	public CheckBox value5Check;
	public TextView value6Text;
	public TextView value1Text;
	public TextView value2Text;
	public TextView value3Text;
	/**
	 * Rows are numbered 1 to 6, and each key, value and arrow widget carries the number of its
	 * row. Only rows 1 and 3 have a key text, and only rows 1, 2, 3 and 6 have an arrow.
	 */
	public RelativeLayout kv1Row;
	public RelativeLayout kv2Row;
	public RelativeLayout kv3Row;
	public RelativeLayout kv4Row;
	public RelativeLayout kv5Row;
	public RelativeLayout kv6Row;
	public View more1View;
	public View more2View;
	public View more3View;
	public View more6View;

	public BoardViewHolder(Circle_Board_New board, Activity activity) {
		this.board = board;
		this.activity = activity;
		// Each cast assumes the layout declares that id with the same widget type. A mismatch
		// throws ClassCastException here.
		topPanel = (RelativeLayout) activity.findViewById(R.id.topPanel);

		kv1Row = (RelativeLayout) activity.findViewById(R.id.kv1);
		kv2Row = (RelativeLayout) activity.findViewById(R.id.kv2);
		kv3Row = (RelativeLayout) activity.findViewById(R.id.kv3);
		kv4Row = (RelativeLayout) activity.findViewById(R.id.kv4);
		kv5Row = (RelativeLayout) activity.findViewById(R.id.kv5);
		kv6Row = (RelativeLayout) activity.findViewById(R.id.kv6);
		key1Text = (TextView) activity.findViewById(R.id.key1);
		key3Text = (TextView) activity.findViewById(R.id.key3);
		value1Text = (TextView) activity.findViewById(R.id.value1);
		value2Text = (TextView) activity.findViewById(R.id.value2);
		value3Text = (TextView) activity.findViewById(R.id.value3);
		value4Check = (CheckBox) activity.findViewById(R.id.value4);
		value5Check = (CheckBox) activity.findViewById(R.id.value5);
		value6Text = (TextView) activity.findViewById(R.id.value6);

		more1View = activity.findViewById(R.id.more1);
		more2View = activity.findViewById(R.id.more2);
		// The second row's arrow is always hidden, while the other arrows keep their layout
		// visibility.
		more2View.setVisibility(View.GONE);
		more3View = activity.findViewById(R.id.more3);
		more6View = activity.findViewById(R.id.more6);
	}
}
