/*
 * Requests a new layout of the list view when run, so the request can be deferred as a Runnable.
 */
package cn.beldano.um2.ui.view;

final class LayoutRequester implements Runnable {
	//所属ListView
	final HorizontalListView listView;
	
	LayoutRequester(HorizontalListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public final void run() {
		listView.requestLayout();
	}
}
