/*
 * Supplies an AttachMenu's items to its ListView, one title row per entry. It reads the list
 * through the owner, so the menu and the rows share one list. Each item is cast to CharSequence,
 * so the list must hold strings or other char sequences.
 */
package cn.beldano.um2.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.beldano.um2.R;

public final class BottomMenuAdapter extends BaseAdapter {
	final AttachMenu owner;

	public BottomMenuAdapter(AttachMenu owner) {
		this.owner = owner;
	}

	public final int getCount() {
		return this.owner.items.size();
	}

	public final Object getItem(int position) {
		return this.owner.items.get(position);
	}

	public final long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell entries apart.
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only its title text is replaced.
		if (convertView == null)
			convertView = LayoutInflater.from(this.owner.context).inflate(
					R.layout.circle_main_type_pop_item, null);
		((TextView) convertView.findViewById(R.id.title))
				.setText((CharSequence) this.owner.items.get(position));
		return convertView;
	}
}
