package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.toolKits.ToastUtil;

/**
 * Opens the system network settings.
 */
final class OthersUtilClickListener implements android.view.View.OnClickListener {
	final OthersActivity activity;

	OthersUtilClickListener(OthersActivity t) {
		activity = t;
	}

	public final void onClick(View view) {
		ToastUtil.openNetworkSettings(activity.context);
	}
}
