/*
 * Finds the icon and title text views of one popup menu row so PopupMenuItemAdapter can fill them.
 * A new holder is built on every getView call, and owner is only stored.
 */
package cn.beldano.um2.ui.view;

import android.view.View;
import android.widget.TextView;

import cn.beldano.um2.R;

public final class PopupItemHolder {
	final ActionPopup owner;
	TextView icon;
	TextView title;

	public PopupItemHolder(ActionPopup owner, View itemView) {
		this.owner = owner;
		this.icon = ((TextView) itemView.findViewById(R.id.icon));
		this.title = ((TextView) itemView.findViewById(R.id.title));
	}
}
