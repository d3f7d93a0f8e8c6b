/*
 * Turns GestureDetector callbacks into HorizontalListView behaviour. Down and fling go to the
 * list, scroll adds the horizontal distance to nextX and asks for layout, and taps and long
 * presses are hit-tested against on-screen child rectangles to fire the item listeners. Child i
 * maps to adapter position leftViewIndex + 1 + i.
 */
package cn.beldano.um2.ui.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HorizontalGestureListener extends
		GestureDetector.SimpleOnGestureListener {
	//所属ListView
	final HorizontalListView listView;
	
	HorizontalGestureListener(HorizontalListView listView) {
		super();
		this.listView = listView;
	}

	/**
	 * Compares raw screen coordinates with the child's screen rectangle, so the test works
	 * whatever the parent's position or scroll.
	 */
	private static boolean isPointInView(MotionEvent ev, View child) {
		Rect childrenRect = new Rect();
		int[] childPosition = new int[2];
		child.getLocationOnScreen(childPosition);
		int left = childPosition[0];
		int right = left + child.getWidth();
		int top = childPosition[1];
		int bottom = top + child.getHeight();
		childrenRect.set(left, top, right, bottom);
		return childrenRect.contains((int) ev.getRawX(), (int) ev.getRawY());
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return listView.handleDown();
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return listView.handleFling(velocityX);
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		int childCount = listView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = listView.getChildAt(i);
			if (!isPointInView(e, child)) {
				continue;
			}
			if (listView.onItemLongClickListener != null) {
				listView.onItemLongClickListener.onItemLongClick(listView, child,
						listView.leftViewIndex + 1 + i,
						listView.adapter.getItemId(i + listView.leftViewIndex + 1));
			}
			break;
		}
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// nextX is guarded by the list's lock, the one AdapterDataObserver also takes. A positive
		// distanceX, from a finger moving left, advances the list, and the cast truncates, so 30.7
		// adds 30.
		synchronized(listView){
			listView.nextX += (int)distanceX;
		}
		listView.requestLayout();
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		// Only the first child under the tap fires the listeners before the loop stops; with
		// leftViewIndex 4, tapping child i = 2 reports position 7.
		for (int i = 0; i < listView.getChildCount(); i++) {
			View child = listView.getChildAt(i);
			if (!isPointInView(e, child)) {
				continue;
			}
			if (listView.onItemClickListener != null) {
				listView.onItemClickListener.onItemClick(listView, child, listView.leftViewIndex + 1 + i,
						listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
			}
			if (listView.onItemSelectedListener != null) {
				listView.onItemSelectedListener.onItemSelected(listView, child,
						listView.leftViewIndex + 1 + i,
						listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
			}
			break;
		}
		return true;
	}
}
