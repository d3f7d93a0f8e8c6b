/*
 * Calls setKeybroad on a touch only while the contact adapter is empty. It returns false either
 * way, so the touch is never consumed.
 */
package cn.beldano.um2.ui;

import android.view.MotionEvent;
import android.view.View;

final class ShowKeyboardTouchListener implements View.OnTouchListener {
	final CreateMessageActivity_New1 activity;

	ShowKeyboardTouchListener(CreateMessageActivity_New1 activity) {
		this.activity = activity;
	}

    @Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (activity.contactAdapter.getCount() > 0) {
			return false;
		}
		activity.setKeybroad(v);
		return false;
	}
}
