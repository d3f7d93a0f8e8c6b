/*
 * Switches the call log screen to its all-calls view when that tab is pressed. It reloads the
 * calls, rebuilds the adapter, marks tab 1 as current, swaps the two tab backgrounds and scrolls
 * the list to the top.
 */
package cn.beldano.um2.ui;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.beldano.um2.R;

final class AllTabClickListener implements View.OnClickListener {
	final CallLogActivity activity;
	private final Button tabButton;
	AllTabClickListener(CallLogActivity activity, Button tabButton) {
		this.activity = activity;
		this.tabButton = tabButton;
	}

	@Override
	public final void onClick(View v) {
		// Tab 1 is the all-calls view, so pressing the tab that is already shown skips the reload.
		if (activity.currentTab != 1) {
			activity.loadAllCalls();
			activity.loadAdapter();
			Log.v("mylog", "allclick init");

			activity.currentTab = 1;
			activity.allTab
					.setBackgroundResource(R.drawable.alllinkman_selected_addressbook);

			tabButton.setBackgroundResource(R.drawable.umlinkman_addressbook);
			activity.callLogList.setSelection(0);
		}

	}
}
