/*
 * Stores a value chosen in a filter dialog into the search screen's filter adapter at the given
 * row, then redraws the list so the row shows it.
 */
package cn.beldano.um2.ui.circle;

import cn.beldano.um2.ui.view.SelectCallback;

final class CircleSearchValueListener implements SelectCallback {
	final Circle_Search search;

	CircleSearchValueListener(Circle_Search circle_Search) {
		this.search = circle_Search;
	}

	@Override
	public void onSelected(int position, String value) {
		this.search.typeAdapter.values[position] = value;
		this.search.typeAdapter.notifyDataSetChanged();
	}
}
