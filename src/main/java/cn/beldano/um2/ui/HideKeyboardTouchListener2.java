/*
 * When a touch arrives while the name field has focus, moves focus to the edit button and hides
 * the soft keyboard. Returning false leaves the touch to the view's normal handling.
 */
package cn.beldano.um2.ui;

import android.view.MotionEvent;
import android.view.View;

final class HideKeyboardTouchListener2 implements View.OnTouchListener {
    final OthersActivity activity;

    HideKeyboardTouchListener2(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (activity.nameEditView.hasFocus()) {
            activity.editButton.requestFocus();
            activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        return false;
    }
}
