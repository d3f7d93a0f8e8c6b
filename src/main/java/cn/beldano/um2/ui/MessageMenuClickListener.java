/*
 * Menu-button handler that prepares the popup through showPopupMenu on the title panel, then drops
 * it down below the tapped view.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class MessageMenuClickListener implements View.OnClickListener {

	private final MessageActivity activity;

	MessageMenuClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.showPopupMenu(activity.headerView.titlePanel);
		activity.popupMenu.showAsDropDown(view);
	}

}
