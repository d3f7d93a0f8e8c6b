/*
 * Dial-tab handler. From another tab it switches to tab 1, clears MainActivity.collapsed and shows
 * the dial panel. When tab 1 is already active, it shows the panel if collapsed is true and hides
 * it otherwise.
 */
package cn.beldano.um2.ui;

import android.util.Log;
import android.view.View;

final class MainDialTabClickListener implements View.OnClickListener {

	private final MainActivity activity;

	MainDialTabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (activity.currentTab != 1) {
			activity.switchTab(1);
			MainActivity.collapsed = false;
			Calllog_DialActivity.setDialPanelVisible(true);
			Log.v("Main",  "out dialIsDismiss1=" + MainActivity.collapsed);
		} else {
			if (MainActivity.collapsed) {
				Calllog_DialActivity.setDialPanelVisible(true);
			} else {
				Calllog_DialActivity.setDialPanelVisible(false);
			}
            Log.v("Main",  "in dialIsDismiss1=" + MainActivity.collapsed);
		}
	}

}
