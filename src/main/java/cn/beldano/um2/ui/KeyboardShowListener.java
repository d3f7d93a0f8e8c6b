/*
 * Brings up the soft keyboard for the focused view and closes the expression grid. It clears
 * personalCardSent and sets flagUnused so that later grid actions reopen the keyboard.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class KeyboardShowListener implements View.OnClickListener {
    final CreateMessageActivity_New activity;

    KeyboardShowListener(CreateMessageActivity_New cman) {
        activity = cman;
    }

    @Override
    public final void onClick(View view) {
        activity.inputMethodManager.showSoftInput(this.activity.getCurrentFocus(), 0);
        activity.viewHolder.expressionGrid.setVisibility(View.GONE);
        activity.personalCardSent = false;
        activity.flagUnused = true;
    }
}
