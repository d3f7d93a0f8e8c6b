/*
 * Delegates entirely to ToastUtil.showExitDialog with the activity's context; the clicked view is
 * not used.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.toolKits.ToastUtil;

/**
 * The exit button: asks whether to exit.
 */
final class OthersUtilClickListener implements android.view.View.OnClickListener {
	final OthersActivity activity;

	OthersUtilClickListener(OthersActivity t) {
		activity = t;
	}

	public final void onClick(View view) {
		ToastUtil.showExitDialog(activity.context);
	}
}
