/*
 * Shows the emoji panel in place of the soft keyboard when the popup's button is tapped.
 * isQuerying is set true while the panel is up, so a repeat tap skips this step. Every tap
 * refocuses the message box and dismisses the popup.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class CloseEmojiPanelClickListener implements View.OnClickListener {
	final CreateMessageActivity_New1 activity;

	CloseEmojiPanelClickListener(CreateMessageActivity_New1 activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View view) {
        if (!activity.isQuerying) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);            //隐藏软键盘
            activity.panel.expressionGrid.setVisibility(View.VISIBLE);                                             //显示表情面板
            activity.isQuerying = true;
        }
        activity.panel.messageEdit.requestFocus();
        activity.popupWindow.dismiss();
    }
}
