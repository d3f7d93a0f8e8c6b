/*
 * Opens the expression grid in place of the keyboard when it is not already shown, then focuses
 * the message field and dismisses the popup.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class CreateMessagePanelClickListener implements View.OnClickListener {
	final CreateMessageActivity activity;

	CreateMessagePanelClickListener(CreateMessageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// When the grid is already visible, nothing is toggled and only the focus and popup steps
		// run.
		if (!activity.expressionVisible) {
			activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), 0);
			activity.expressionGrid.setVisibility(View.VISIBLE);
			activity.expressionVisible = true;
		}
		
		activity.messageEdit.requestFocus();
		activity.popupWindow.dismiss();
	}
}
