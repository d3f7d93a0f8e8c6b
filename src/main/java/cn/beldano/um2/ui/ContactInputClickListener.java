/*
 * When the contact input is tapped, shows the soft keyboard for the focused view, hides the
 * expression grid and sets the activity's isQuerying and pendingSend flags.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * 点击时弹出软键盘
 */
final class ContactInputClickListener implements View.OnClickListener {
    final CreateMessageActivity_New1 activity;
    ContactInputClickListener(CreateMessageActivity_New1 cman)
    {
        activity = cman;
    }

    @Override
    public void onClick(View v) {
        activity.inputMethodManager.showSoftInput(activity.getCurrentFocus(), 0);
        activity.panel.expressionGrid.setVisibility(View.GONE);
        activity.isQuerying = false;
        activity.pendingSend = true;
        activity.panel.expressionGrid.setVisibility(View.GONE);
    }
}
