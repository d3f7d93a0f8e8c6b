/*
 * Tracks touches on a side index bar for Circle_AdminMember: a press enables tracking, a release
 * disables it, and moves go to handleSideBarTouch.
 */
package cn.beldano.um2.ui.circle;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸事件监听：侧边索引条触摸跟踪
 */
final class AdminMemberTouchListener implements View.OnTouchListener {
	final Circle_AdminMember member;

	AdminMemberTouchListener(Circle_AdminMember member) {
		this.member = member;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		// Raw codes 0, 1 and 2 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_MOVE.
		case 0:
			member.sideBarEnabled = true;
			break;

		case 1:
			member.sideBarEnabled = false;
			break;
		case 2:
			member.handleSideBarTouch(motionEvent);
		}
		// Returning false leaves the event unconsumed.
		return false;
	}
}
