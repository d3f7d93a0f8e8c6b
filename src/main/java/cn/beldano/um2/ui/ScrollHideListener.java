/*
 * Hides the soft keyboard and the activity's expression grid whenever the list's scroll state
 * changes; scroll position is ignored.
 */
package cn.beldano.um2.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * OnScrollListener
 * onScrollStateChanged scroll list will hide keyboard and expressionGrid
 */
final class ScrollHideListener implements AbsListView.OnScrollListener {
	
	private final MessageDetailActivity activity;

	ScrollHideListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Fires on every state change, including the return to idle, so just touching the list closes
	 * both. Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
	 */
	@Override
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
		((InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(view.getWindowToken(), 2);
		activity.expressionGridView.setVisibility(View.GONE);
	}
}
