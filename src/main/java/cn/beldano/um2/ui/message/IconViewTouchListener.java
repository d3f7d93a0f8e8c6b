/*
 * Lets every touch pass through: returning false tells Android the event was not consumed, so the
 * view's own handling still runs.
 */
package cn.beldano.um2.ui.message;

import android.view.MotionEvent;
import android.view.View;

final class IconViewTouchListener implements View.OnTouchListener {
	final IconViewActivity iconActivity;

	IconViewTouchListener(IconViewActivity tp) {
		iconActivity = tp;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent me) {
		return false;
	}
}
