/*
 * Sends the typed text as a circle message. It checks network mode and empty input, writes a
 * little-endian packet to the connection, and stores the message locally with state 0. It also
 * records the message in circleChatMap under the current sendSeq, so ChatMessageHandler can later
 * mark it sent or failed. It then increments sendSeq, refreshes the list and resets the input,
 * grid and keyboard.
 */
package cn.beldano.um2.ui.circle;

import android.util.Log;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.store.CircleRecord;
import cn.beldano.um2.protocol.circle.CircleMessageProtocol;
import cn.beldano.um2.toolKits.ByteCodec;
import cn.beldano.um2.toolKits.ToastUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class ChatSendClickListener implements View.OnClickListener {
	final Circle_Chat chat;

	ChatSendClickListener(Circle_Chat chat) {
		this.chat = chat;
	}

	public final void onClick(View v) {
		String content = this.chat.messageInput.getText().toString();
		if (this.chat.app.networkMode != 2) {
			this.chat.app.showNoNetToast(this.chat);
			return;
		}

		// Only the empty string is rejected; whitespace-only text is still sent.
		if (content.length() == 0) {
			ToastUtil.showShortToast(this.chat, this.chat.getString(R.string.message_is_empty_prompt));
			return;
		}

		{
			CircleMessageProtocol p = this.chat.app.circleMessage;
			int circleId = this.chat.circleId;
			int seq = this.chat.app.sendSeq;
			// A failure while encoding or sending is only printed. The message is still saved and
			// listed below.
			try {
				byte[] b = ByteCodec.encode(content);
				int len = b.length;
				// The header is 1+4+4+1+4+4 = 18 bytes, so a 5-byte body gives a 23-byte buffer.
				ByteBuffer bb = ByteBuffer.allocate(18 + len);
				bb.order(ByteOrder.LITTLE_ENDIAN);

				// packet: type 97, sender umid, circle id, 0, sequence, body length, body
				bb.put((byte) 97);
				bb.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
				bb.putInt(circleId);
				bb.put((byte) 0);
				bb.putInt(seq);
				bb.putInt(len);
				bb.put(b);
				// flip sets the limit to the bytes written. Since the buffer was sized exactly,
				// array() and limit() cover the whole packet.
				bb.flip();
				
				ChatCore.getInstance().getConnection()
						.send(bb.array(), bb.limit(), 2);
				Log.i("protocol", "sendCircleMessageToServer");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		this.chat.chatDao.open();
		this.chat.timestamp = System.currentTimeMillis();
		// The stored sequence is the same sendSeq read above for the packet, because the increment
		// comes later.
		this.chat.chatDao.insertMessage(this.chat.timestamp, content, "", ContactRegistry.getInstance().getCurrentContact().getIndex(), this.chat.app.name, this.chat.circleId, this.chat.app.sendSeq, 0, 0);
		this.chat.chatDao.close();
		CircleRecord msg = new CircleRecord();
		msg.setContent(content);
		msg.setCreateTime(this.chat.timestamp);
		// The record's create time equals the row's timestamp, which is how the handler finds the
		// row when it changes the state.
		this.chat.app.circleChatMap.put(Integer.valueOf(this.chat.app.sendSeq), msg);
		// Incrementing only after the insert and the map put keeps the packet, the row and the map
		// key on one sequence number.
		this.chat.app.sendSeq += 1;
		this.chat.refreshMessageList(false);
		this.chat.expressionGrid.setVisibility(View.GONE);
		this.chat.inputMethodManager
				.hideSoftInputFromWindow(this.chat.messageInput.getWindowToken(), 0);
		this.chat.messageInput.setText("");
		this.chat.expressionShown = false;
		this.chat.sending = false;
	}
}
