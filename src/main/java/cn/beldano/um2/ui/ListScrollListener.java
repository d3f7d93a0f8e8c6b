/*
 * Calls the activity's toggleKeyboard with false on every scroll state change of the list, whether
 * scrolling starts, flings or stops; per-frame scroll callbacks do nothing.
 */
package cn.beldano.um2.ui;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {

	final AddressBookActivity activity;

	ListScrollListener(final AddressBookActivity activity) {
		this.activity = activity;
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.toggleKeyboard(view, false);
	}
	
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
}
