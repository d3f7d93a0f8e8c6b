/*
 * Switches MainActivity to tab 2 when tapped, and skips switchTab if tab 2 is already current.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class MainTabTwoClickListener implements View.OnClickListener {

	private final MainActivity activity;

	MainTabTwoClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (activity.currentTab != 2)
			activity.switchTab(2);
	}

}
