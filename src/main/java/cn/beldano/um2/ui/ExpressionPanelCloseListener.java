/*
 * Opens the expression grid from the popup menu. If the grid is not already open, it hides the
 * keyboard, shows the grid and sets personalCardSent.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class ExpressionPanelCloseListener implements View.OnClickListener {
    final CreateMessageActivity_New activity;

    ExpressionPanelCloseListener(CreateMessageActivity_New cman) {
        activity = cman; }

    @Override
    public final void onClick(View view) {
        if (!activity.personalCardSent) {
            activity.inputMethodManager
                    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            activity.viewHolder.expressionGrid.setVisibility(View.VISIBLE);
            activity.personalCardSent = true;
        }

        // Focusing the message box and dismissing the popup happen even when the grid was already
        // open.
        activity.viewHolder.messageInput.requestFocus();
        activity.popupWindow.dismiss();
    }
}
