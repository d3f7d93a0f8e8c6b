/*
 * Toggles the title panel on every message, whatever its content: initialized is flipped, then the
 * panel becomes VISIBLE (0) when it is true and GONE (8) when it is false.
 */
package cn.beldano.um2.ui.message;

import android.os.Handler;
import android.os.Message;

/** Handler，负责隐藏和显示titlebar */
final class IconViewHandler extends Handler {
	final IconViewActivity iconActivity;

	IconViewHandler(IconViewActivity tp) {
		iconActivity = tp;
	}

	@Override
	public final void handleMessage(Message message) {
		iconActivity.initialized = !iconActivity.initialized;

		iconActivity.titleBar.titlePanel
		.setVisibility(!iconActivity.initialized ? 8
				: 0);
	}
}
