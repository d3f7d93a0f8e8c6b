/*
 * Click handler that asks OthersActivity to show its managed dialog with id 1.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class FirstDialogClickListener implements View.OnClickListener {
	final OthersActivity activity;

	FirstDialogClickListener(OthersActivity t) {
		activity = t;
	}

	public final void onClick(View view) {
		activity.showDialog(1);
	}
}
