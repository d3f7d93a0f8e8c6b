/*
 * Implements AbsListView.OnScrollListener for a Circle_Member_List. onScroll is empty, and
 * onScrollStateChanged only separates the idle state from touch scroll and fling without changing
 * anything.
 */
package cn.beldano.um2.ui.circle;

import android.widget.AbsListView;

/**
 * 成员列表滚动监听
 */
final class MemberListScrollListener implements AbsListView.OnScrollListener {

	final Circle_Member_List list;

	MemberListScrollListener(Circle_Member_List list) {
		this.list = list;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public final void onScrollStateChanged(AbsListView absListView, int i) {
		switch (i) {
		case SCROLL_STATE_IDLE:
			if (absListView.getLastVisiblePosition() == absListView.getCount()
					- 1) {
			}
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
		case SCROLL_STATE_FLING:
			break;
		}
	}
}
