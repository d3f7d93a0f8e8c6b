/*
 * Switches MainActivity to tab 4 when tapped, and skips switchTab if tab 4 is already current.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class MainTabFourClickListener implements View.OnClickListener {

	private final MainActivity activity;

	MainTabFourClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (activity.currentTab != 4)
			activity.switchTab(4);
	}

}
