/*
 * Handler bound to InviteActivity that defines no handleMessage of its own, so messages sent to it
 * get the default Handler behaviour.
 */
package cn.beldano.um2.ui;

import android.os.Handler;

/**
 * 邀请界面通用异步Handler
 */
final class InviteHandler extends Handler {
	final InviteActivity activity;

	InviteHandler(InviteActivity activity) {
		this.activity = activity;
	}

}
