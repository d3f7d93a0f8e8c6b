/*
 * Touch handler that hides the soft keyboard for the number field. It returns false so the touched
 * view still handles the event itself.
 */
package cn.beldano.um2.ui;

import android.view.MotionEvent;
import android.view.View;

final class DialHideKeyboardTouchListener implements android.view.View.OnTouchListener {
    final Calllog_DialActivity activity;

    DialHideKeyboardTouchListener(Calllog_DialActivity dialActivity) {
        activity = dialActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // Hiding is tried first with no flags, then with HIDE_NOT_ALWAYS.
        activity.inm.hideSoftInputFromWindow(Calllog_DialActivity.numberEditText.getWindowToken(), 0);
        activity.inm.hideSoftInputFromWindow(Calllog_DialActivity.numberEditText.getWindowToken(), 2);
        return false;
    }
}
