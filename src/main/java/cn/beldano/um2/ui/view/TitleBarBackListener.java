/*
 * Sends a click on the title bar's left button to the activity's onBackPressed, so it behaves like
 * the system back key.
 */
package cn.beldano.um2.ui.view;

import android.view.View;

final class TitleBarBackListener implements View.OnClickListener {
	final TitleBar owner;

	TitleBarBackListener(TitleBar owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		this.owner.activity.onBackPressed();
	}
}
