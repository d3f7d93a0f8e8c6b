/*
 * Relays top-menu index changes to the message list handler, and requests a title refresh on every
 * callback.
 */
package cn.beldano.um2.ui;

import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.ui.view.IndexChangeListener;

/**
 *
 * 顶部菜单点击监听
 *
 */
final class MessageTopMenuListener implements IndexChangeListener {
	final MessageActivity_Ver3 activity;

	MessageTopMenuListener(MessageActivity_Ver3 activity) {
		this.activity = activity;
	}

	@Override
	public final void onIndexChanged(final int position) {
		if (position != -1) {
			Logger.info("MsgTopMenu callback index:" + position);
			activity.selectedTab = position;
			// Because selectedTab is set before what 1 is posted, the handler sees no change and
			// queues only a redraw, not a reload.
			activity.handler.obtainMessage(1, Integer.valueOf(position)).sendToTarget();
		}
		// What 2 is posted on every call, including position -1, to update the dropdown title.
		activity.handler.obtainMessage(2).sendToTarget();
	}
}
