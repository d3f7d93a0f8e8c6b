/*
 * Click handler that asks OthersActivity to show its managed dialog with id 2.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class SecondDialogClickListener implements View.OnClickListener {
	final OthersActivity activity;

	SecondDialogClickListener(OthersActivity t) {
		activity = t;
	}

	public final void onClick(View view) {
		activity.showDialog(2);
	}
}
