/*
 * Backs the three-row filter list on the person search screen. titles and values are parallel
 * arrays indexed by row; values is written directly by CircleSearchValueListener and
 * GenderDialogListener, which then call notifyDataSetChanged to redraw.
 */
package cn.beldano.um2.ui.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.beldano.um2.R;

final class FilterTypeAdapter extends BaseAdapter {
	final Circle_Search owner;
	Context context;
	String[] titles;
	/**
	 * Each entry starts as 不限; index 2 holds a gender code, "0", "1" or 不限.
	 */
	public String[] values;

	public FilterTypeAdapter(Circle_Search circle_Search, Context context) {
		super();
		owner = circle_Search;
		this.titles = new String[] { "地区", "职业", "性别" };
		this.values = new String[] { "不限", "不限", "不限" };
		this.context = context;
	}

	@Override
	public int getCount() {
		// Fixed at three to match the arrays, so positions above 2 would run past them.
		return 3;
	}

	@Override
	public Object getItem(int paramInt) {
		return this.values[paramInt];
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		View localView = paramView;
		// Reuses a recycled row view when one is given and inflates only when none is.
		if (localView == null) {
			localView = LayoutInflater.from(this.context).inflate(
					R.layout.circle_list_type_item, null);
		}

		TextView localTextView1 = (TextView) localView.findViewById(R.id.title);
		TextView localTextView2 = (TextView) localView.findViewById(R.id.type);

		localTextView1.setText(this.titles[paramInt]);
		// The gender row shows a label instead of the stored code: "1" as 女, "0" as 男, anything
		// else as 不限.
		if (paramInt == 2) {
			if (this.values[2] == "1") {
				localTextView2.setText("女");
			} else if (this.values[2] == "0") {
				localTextView2.setText("男");
			} else {
				localTextView2.setText("不限");
			}
		} else {
			localTextView2.setText(this.values[paramInt]);
		}

		return localView;
	}
}
