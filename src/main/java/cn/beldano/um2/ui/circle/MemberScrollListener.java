/*
 * Turns off the member screen's side bar as soon as the list starts moving.
 */
package cn.beldano.um2.ui.circle;

import android.widget.AbsListView;

final class MemberScrollListener implements AbsListView.OnScrollListener {
	final Circle_AdminMember member;

	MemberScrollListener(Circle_AdminMember circle_adminMember) {
		this.member = circle_adminMember;
	}

	@Override
	public void onScroll(AbsListView paramAbsListView, int paramInt1,
			int paramInt2, int paramInt3) {
	}

	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
		// Any state other than 0 (idle), touch scrolling or flinging, clears sideBarEnabled;
		// nothing here sets it back to true.
		if (paramInt != 0) {
			member.sideBarEnabled = false;
		}
	}
}
