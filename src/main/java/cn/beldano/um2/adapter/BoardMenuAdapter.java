/*
 * Shows a fixed array of titles as menu rows, each paired with an optional value taken from values
 * at the same position. The row count comes from titles alone, so values may be shorter. Rows past
 * its end skip setting the value view, which keeps the inflated or recycled text.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.beldano.um2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 版面菜单适配器
 */
public final class BoardMenuAdapter extends BaseAdapter {
	/**
	 * Filled by callers after construction; element i must be a CharSequence because getView casts
	 * it.
	 */
	public List values;

	public String[] titles;

	Context context;

	public BoardMenuAdapter(Context context, String[] titles) {
		this.context = context;
		this.titles = titles;
		this.values = new ArrayList();
	}

	@Override
	public final int getCount() {
		return titles.length;
	}

	@Override
	public final Object getItem(int position) {
		return titles[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.circle_board_menu_item,
					null);
		}

		TextView titleView = (TextView) convertView.findViewById(R.id.title);
		titleView.setText(this.getItem(position).toString());

		if (position < values.size()) {
			TextView valueView = (TextView) convertView.findViewById(R.id.value);
			valueView.setText((CharSequence) values.get(position));
		}
		return convertView;
	}

}
