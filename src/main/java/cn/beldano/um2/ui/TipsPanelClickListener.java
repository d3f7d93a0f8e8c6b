/*
 * Swaps the tips panel for the edit panel, focuses the contact input and asks for the soft
 * keyboard.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 点击后显示编辑面板并弹出软键盘
 */
final class TipsPanelClickListener implements View.OnClickListener {
    final CreateMessageActivity_New1 activity;

    TipsPanelClickListener(CreateMessageActivity_New1 cman){
        activity = cman;
    }

    @Override
    public void onClick(View v) {
        activity.editPanel.setVisibility(View.VISIBLE);
        activity.editTipsPanel.setVisibility(View.GONE);
        // Focus is requested first because showSoftInput only takes effect for the view that has
        // focus.
        activity.contactInput.requestFocus();
        activity.inputMethodManager.showSoftInput(activity.contactInput, InputMethodManager.SHOW_IMPLICIT);
        //默认不弹出表情键盘
        activity.panel.expressionGrid.setVisibility(View.GONE);
    }
}
