/*
 * Binds ActionPopup's PopupMenuItem entries to rows of the popupmenu_item layout. The icon view is
 * shown only for entries that have an icon, and the title is always set. The list given here is
 * the same one ActionPopup holds, so the row count follows it.
 */
package cn.beldano.um2.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.beldano.um2.R;

import java.util.List;

public final class PopupMenuItemAdapter extends BaseAdapter {
	final ActionPopup owner;
	Context context;
	List items;

	public PopupMenuItemAdapter(ActionPopup owner, Context context, List items) {
		this.owner = owner;
		this.context = context;
		this.items = items;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		return 0L;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused. Visibility and title are set on every call, so a reused row
		// never keeps a previous entry's icon state.
		if (convertView == null)
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.popupmenu_item, null);
		PopupMenuItem menuItem = (PopupMenuItem) this.items.get(position);
		// A fresh holder is made per call instead of being cached on the view, so both lookups
		// repeat for every row.
		PopupItemHolder holder = new PopupItemHolder(this.owner, convertView);
		if (menuItem.hasIcon()) {
			int icon = menuItem.getIconRes();
			holder.icon.setBackgroundResource(icon);
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		String title = menuItem.getTitle();
		holder.title.setText(title);
		return convertView;
	}
}
