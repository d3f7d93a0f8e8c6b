/*
 * Draws the rows of a MessagePopupMenu. Each row is a newly built LinearLayout around a centered
 * white text view, sized by the menu's itemHeight and popupWidth. selectedIndex, updated by
 * PopupItemClickListener, chooses the single row that gets the highlight background.
 */
package cn.beldano.um2.ui.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beldano.um2.R;

final class PopupMenuAdapter extends BaseAdapter {
	public int selectedIndex = 0;
	final MessagePopupMenu owner;

	PopupMenuAdapter(MessagePopupMenu owner) {
		this.owner = owner;
	}

	public final int getCount() {
		return this.owner.items.size();
	}

	public final Object getItem(int position) {
		return this.owner.items.get(position);
	}

	public final long getItemId(int position) {
		return 0;
	}

	/**
	 * convertView is never reused, so every call allocates new views.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layout = new LinearLayout(this.owner.context);
		layout.setPadding(5, 5, 5, 5);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView textView = new TextView(this.owner.context);
		textView.setText((CharSequence) this.owner.items.get(position));
		// 17 is Gravity.CENTER, which centers the text both horizontally and vertically.
		textView.setGravity(17);
		textView.setPadding(5, 0, 0, 0);
		textView.setHeight(this.owner.itemHeight);
		textView.setTextColor(Color.parseColor("#ffffff"));
		textView.setBackgroundResource(0);
		// The plain setTextSize overload uses scaled pixels, so this is 18sp.
		textView.setTextSize(18.0F);
		textView.setWidth(this.owner.popupWidth);
		if (this.selectedIndex == position)
			textView.setBackgroundResource(R.drawable.bg_popupmenu_s);
		layout.addView(textView);
		return layout;
	}
}
