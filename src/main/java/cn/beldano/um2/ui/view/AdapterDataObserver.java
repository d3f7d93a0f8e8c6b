/*
 * Relays adapter notifications to the owning HorizontalListView, flagging changed data or
 * resetting it, then asking for a redraw and a new layout.
 */
package cn.beldano.um2.ui.view;

import android.database.DataSetObserver;

final class AdapterDataObserver extends DataSetObserver {
	//所属ListView
	final HorizontalListView listView;
	
	AdapterDataObserver(HorizontalListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public final void onChanged() {
		// Locks on the list view itself, the same monitor the gesture listener holds while it
		// changes nextX.
		synchronized(listView){
			listView.markDataChanged();
		}
		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public final void onInvalidated() {
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}

	
}
