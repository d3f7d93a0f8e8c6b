/*
 * Switches MainActivity to tab 5 when tapped, and skips switchTab if tab 5 is already current.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class MainTabFiveClickListener implements View.OnClickListener {

	private final MainActivity activity;

	MainTabFiveClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (activity.currentTab != 5)
			activity.switchTab(5);
	}
}
