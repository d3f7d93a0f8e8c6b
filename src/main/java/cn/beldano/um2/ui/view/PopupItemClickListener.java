/*
 * On a tap in a MessagePopupMenu's list, stores the position as both the adapter's highlighted row
 * and the menu's current index. It then closes the popup and notifies the IndexChangeListener, if
 * one is set.
 */
package cn.beldano.um2.ui.view;

import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.toolKits.Logger;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {
	final MessagePopupMenu owner;

	PopupItemClickListener(MessagePopupMenu owner) {
		this.owner = owner;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Logs the previous index, because it is read before the update below.
		Logger.verbose("onItemClick:" + this.owner.currentIndex);
		this.owner.adapter.selectedIndex = position;
		this.owner.currentIndex = position;
		// The popup is dismissed before the listener runs, so the listener always sees it closed.
		this.owner.popupWindow.dismiss();
		if (this.owner.listener != null) {
			Logger.verbose("dissmiss onIndexChange:" + this.owner.currentIndex);
			this.owner.listener.onIndexChanged(this.owner.currentIndex);
		}
	}
}
