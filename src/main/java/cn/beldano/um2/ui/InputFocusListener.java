/*
 * On gaining focus, shows the soft keyboard and closes the expression grid, clearing its flag and
 * setting gestureFlag. Losing focus does nothing.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class InputFocusListener implements View.OnFocusChangeListener {
    final MessageDetailActivity activity;

    InputFocusListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean focused) {
        if (focused) {
            // getCurrentFocus() is passed instead of v, so the keyboard targets whichever view the
            // activity reports as focused.
            activity.imm.showSoftInput(activity.getCurrentFocus(), 0);
            activity.expressionGridView.setVisibility(View.GONE);
            activity.isShowLongClickMoreDialog = false;
            activity.gestureFlag = true;
        }
    }
}
