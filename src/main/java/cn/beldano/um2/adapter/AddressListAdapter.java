/*
 * Backs a list of address entries, showing each item's toString as the row title and highlighting
 * at most one row. The highlighted index is held here and compared against each position on bind.
 * setSelected does not notify observers, so callers must trigger a redraw themselves.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.R;

import java.util.List;

public final class AddressListAdapter extends BaseAdapter {
	Context context;
	List items;
	/**
	 * Minus one matches no position, so no row is highlighted until setSelected is called.
	 */
	private int selected = -1;
	public AddressListAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
	}
	public final int getSelected() {
		return selected;
	}
	public final void setSelected(int selected) {
		this.selected = selected;
	}
	public int getCount() {
		return items.size();
	}
	public Object getItem(int position) {
		return items.get(position);
	}
	public long getItemId(int position) {
		return 0;
	}
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) 
			view = LayoutInflater.from(context).inflate(R.layout.dialog_address_list_item, null);
		((TextView) view.findViewById(R.id.title)).setText(items.get(position).toString());
		RelativeLayout panel = (RelativeLayout) view.findViewById(R.id.panel);
		// Both branches set a background, so a recycled view never keeps the highlight of the row
		// it showed before.
		if (selected == position) {
			panel.setBackgroundResource(R.drawable.bg_middle_others_pressed);
		}else {
			panel.setBackgroundResource(R.drawable.bg_middle_others);
		}
		return view;
	}
}
