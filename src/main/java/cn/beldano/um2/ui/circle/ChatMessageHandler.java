/*
 * Dispatches chat-screen events by arg1. 0 settles pending sends, 1 shows a send-failure toast, 2
 * reloads the list when it already holds messages, and -1 clicks rightToggle. Every message,
 * including other values, then goes to the base handler.
 */
package cn.beldano.um2.ui.circle;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.data.store.CircleRecord;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ChatMessageHandler extends Handler {
	final Circle_Chat chat;

	ChatMessageHandler(Circle_Chat chat) {
		this.chat = chat;
	}

	public final void handleMessage(Message msg) {
		long time = 0L;
		switch (msg.arg1) {
		case 0:
			// the acknowledged message is marked sent; others pending over 30 s are marked failed
			int seq = msg.arg2;
			Iterator it = this.chat.app.circleChatMap.entrySet().iterator();
			// Keys are gathered here and removed after the loop. Removing entries from the map
			// while iterating its entry set can throw ConcurrentModificationException.
			List stateKey = new ArrayList();
			this.chat.chatDao.open();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				Integer key = (Integer) entry.getKey();
				CircleRecord value = (CircleRecord) entry.getValue();
				Logger.debug((new StringBuilder("handle 0 circle chat key:"))
						.append(key).toString());
				if (key.intValue() == seq) {
					time = value.getCreateTime();
					stateKey.add(key);
					// A zero createTime skips the state update, but the key is still removed.
					if (time > 0L)
						this.chat.chatDao.updateMessageState(1, time);
					System.out.println((new StringBuilder("key:"))
							.append(key).append(" value: time").append(time)
							.append(" content:").append(value.getContent())
							.toString());
				} else {
					long curTime = value.getCreateTime();
					// Example: a record created at t and still pending at t+31000 ms exceeds 30000
					// and gets state 2. At t+20000 it stays in the map for a later pass.
					if (System.currentTimeMillis() - curTime > 30000L) {
						// Rows are matched by creation time, which is the timestamp the sender
						// stored with the row.
						this.chat.chatDao.updateMessageState(2, curTime);
						stateKey.add(key);
						System.out.println((new StringBuilder(
								"time 60 key:")).append(key)
								.append(" value: time").append(time)
								.append(" content:")
								.append(value.getContent()).toString());
					}
				}
			}
			this.chat.chatDao.close();
			for (int i = 0; i < stateKey.size(); i++) {
				this.chat.app.circleChatMap.remove(stateKey.get(i));
			}
			// Reloads from the database so the new states show in the list.
			this.chat.loadMessages(this.chat.circleId);
			break;
		case 1:
			ToastUtil.showShortToast(this.chat, "消息发送失败");
			break;
		case 2:
			if ((this.chat.messages != null)
					&& (this.chat.messages.size() > 0)) {
				this.chat.loadMessages(this.chat.circleId);
			}
			break;
		case -1:
			this.chat.rightToggle.performClick();
			break;
		}
		super.handleMessage(msg);
	}
}
