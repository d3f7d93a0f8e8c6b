/*
 * Sends a click on the search screen's back control to Circle_Search.onBackPressed, so it acts
 * like the system back key.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener {
	final Circle_Search search;

	BackClickListener2(Circle_Search circle_Search) {
		this.search = circle_Search;
	}

	@Override
	public void onClick(View paramView) {
		search.onBackPressed();
	}
}
