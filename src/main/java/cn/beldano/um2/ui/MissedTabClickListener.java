/*
 * Switches the call log screen to its missed-calls view, tab 2. It loads missed calls, rebuilds
 * the adapter, marks tab 2 as current, swaps the tab backgrounds and scrolls to the top. A press
 * while tab 2 is already current does nothing.
 */
package cn.beldano.um2.ui;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.beldano.um2.R;

final class MissedTabClickListener implements View.OnClickListener {
	final CallLogActivity activity;
	private final Button tabButton;

	MissedTabClickListener(CallLogActivity activity, Button tabButton) {
		this.activity = activity;
		this.tabButton = tabButton;
	}

	@Override
	public final void onClick(View v) {
		if (activity.currentTab != 2) {
			activity.loadMissedCalls();
			activity.loadAdapter();
			Log.v("mylog", "missedclick init");
			activity.currentTab = 2;
			activity.allTab
					.setBackgroundResource(R.drawable.alllinkman_addressbook);

			tabButton
					.setBackgroundResource(R.drawable.umlinkman_selected_addressbook);
			activity.callLogList.setSelection(0);
		}

	}
}
