/*
 * After a 10 ms sleep, posts arg1 -1 to the chat's handler, which then clicks rightToggle. Any
 * exception means nothing is posted.
 */
package cn.beldano.um2.ui.circle;

import android.os.Message;

final class ChatDelayedRefreshRunnable implements Runnable {
	final Circle_Chat chat;

	ChatDelayedRefreshRunnable(Circle_Chat chat) {
		this.chat = chat;
	}

	public final void run() {
		try {
			Thread.sleep(10L);
			Message m = this.chat.handler.obtainMessage();
			m.arg1 = -1;
			m.sendToTarget();
		} catch (Exception localException) {
		}
	}
}
