/*
 * Hides the soft keyboard with HIDE_NOT_ALWAYS on any touch of the attached view. It returns
 * false, so the touch is not consumed and the view still handles it.
 */
package cn.beldano.um2.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTouchListener implements View.OnTouchListener {
	final CreateMessageActivity_New1 activity;

	HideKeyboardTouchListener(CreateMessageActivity_New1 activity) {
		this.activity = activity;
	}

    @Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		return false;
	}
}
