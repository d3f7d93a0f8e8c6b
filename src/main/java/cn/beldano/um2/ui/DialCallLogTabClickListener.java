/*
 * One instance per tab of Calllog_DialActivity's call list. Each is built with the mode its tab
 * stands for and both tab buttons, so either listener can redraw the pair of tab backgrounds.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.Button;

import cn.beldano.um2.R;

/**
 * Switches tab 1's call list to all calls (view mode 1) or to missed calls (2).
 */
final class DialCallLogTabClickListener implements View.OnClickListener {
	final Calllog_DialActivity activity;
	private final int viewMode;
	private final Button allTab;
	private final Button missedTab;

	DialCallLogTabClickListener(Calllog_DialActivity activity, int viewMode, Button allTab, Button missedTab) {
		this.activity = activity;
		this.viewMode = viewMode;
		this.allTab = allTab;
		this.missedTab = missedTab;
	}

	@Override
	public final void onClick(View v) {
		// Clicking the tab that is already active does nothing.
		if (activity.viewMode != viewMode) {
			// The mode is stored on the activity first, so a second click on the same tab is
			// stopped by the check above.
			activity.viewMode = viewMode;
			Calllog_DialActivity.refreshCallLog(activity);
			// Mode 1 highlights allTab; any other mode highlights missedTab.
			allTab.setBackgroundResource(viewMode == 1 ? R.drawable.alllinkman_selected_addressbook
					: R.drawable.alllinkman_addressbook);
			missedTab.setBackgroundResource(viewMode == 1 ? R.drawable.umlinkman_addressbook
					: R.drawable.umlinkman_selected_addressbook);
			// Jumps back to the first row of the refreshed list.
			activity.callLogList.setSelection(0);
		}
	}
}
