/*
 * Holds the icon and label views of one call-select row, looked up from the row it is given, next
 * to the owning adapter.
 */
package cn.beldano.um2.adapter;

import android.view.View;
import android.widget.TextView;

import cn.beldano.um2.R;

final class CallSelectViewHolder {
	final CallSelectAdapter outer;

	View icon;
	TextView itemText;

	public CallSelectViewHolder(CallSelectAdapter callSelectAdapter,
			View convertView) {
		this.outer = callSelectAdapter;

		this.icon = ((View) convertView.findViewById(R.id.icon));
		this.itemText = ((TextView) convertView.findViewById(R.id.item));
	}
}
