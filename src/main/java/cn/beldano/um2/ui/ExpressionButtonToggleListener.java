/*
 * Opens or closes the menu grid of CreateMessageActivity_New1 on each click. After either branch
 * it hides the soft keyboard and clears pendingSend.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * isQuerying (the panel-open flag) switches the menu grid's visibility, and the grid is set up only
 * when it is shown.
 */
final class ExpressionButtonToggleListener implements View.OnClickListener {
    final CreateMessageActivity_New1 activity;

    ExpressionButtonToggleListener(CreateMessageActivity_New1 cman) {
        activity = cman;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.isQuerying) {
            this.activity.panel.expressionGrid.setVisibility(View.GONE);
            this.activity.isQuerying = false;
        } else {
            // Closing only hides the grid, so its contents are set up again on every opening.
            CreateMessageActivity_New1.switchMenuGrid(activity, 0);
            this.activity.panel.expressionGrid.setVisibility(View.VISIBLE);
            this.activity.isQuerying = true;
        }
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard that the user opened
        // explicitly may stay on screen.
        this.activity.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
        this.activity.pendingSend = false;
        this.activity.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
        this.activity.pendingSend = false;
    }
}
