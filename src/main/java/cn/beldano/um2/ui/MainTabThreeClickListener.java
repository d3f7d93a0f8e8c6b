/*
 * Switches MainActivity to tab 3 when tapped, and skips switchTab if tab 3 is already current.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class MainTabThreeClickListener implements View.OnClickListener {

	private final MainActivity activity;

	MainTabThreeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (activity.currentTab != 3)
			activity.switchTab(3);
	}

}
