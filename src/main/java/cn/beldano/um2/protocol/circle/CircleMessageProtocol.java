/*
 * Parses incoming circle-message packets and forwards them to the CircleMessageListener values in
 * listeners. After the type byte, an int and a circle id, a message-type byte chooses the layout.
 * Types 0 and 1 carry a message id, a confirm int and an int-prefixed ByteCodec text. Type 2
 * carries a message id and a one-byte confirm. Other types are accepted without notifying anyone.
 */
package cn.beldano.um2.protocol.circle;

import android.util.Log;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.ByteCodec;

/**
 * 所有圈的消息的处理分发
 * 0x61
	Umid 32位
	CircleId 32位
	Type 8位                             //消息类型
	optcommand                         //具体消息内容或者返回值，根据类型决定
 */
public final class CircleMessageProtocol implements ProtocolHandler {

	public HashMap listeners = new HashMap();

	public CircleMessageProtocol() {
	}

	@Override
	public byte getType() {
		return 0x61;
	}

	@Override
	public boolean handle(byte[] message, int length) {
		if (message[0] != (byte) 0x61) {
			return false;
		} else {
			ByteBuffer buff = ByteBuffer.wrap(message, 0, length);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			byte b = buff.get();
			int umid=buff.getInt();
			int cirId = buff.getInt();
			byte type = buff.get();
			Log.i("protocol", "sendCircleMessageToServer 开始解析======type:"+type+" buff.length:"+buff.limit());
			int messageid=0;
			int confirm=0;
			byte[] info = null;
			String content=null;
			switch (type) {
			case 0:
			case 1:
				//发送消息内容
				messageid=buff.getInt();
				confirm = buff.getInt();
				// This runs before the try, so a negative or oversized length throws
				// BufferUnderflowException out of handle.
				info=readBytes(buff, buff.getInt());
				try {
					content = ByteCodec.decode(info);
					if (listeners.size() > 0) {
						Set ee = listeners.entrySet();
						Iterator ite = ee.iterator();
						while (ite.hasNext()) {
							Map.Entry ep = (Map.Entry) ite.next();
							CircleMessageListener el = (CircleMessageListener) ep.getValue();
							// Arguments are not in parameter-name order: the message id fills
							// type, the message type fills result, confirm fills msgId and the
							// text fills htid.
							el.onCircleMessage(0,cirId,messageid,type,confirm,content);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				messageid=buff.getInt();
				// This confirm is a signed byte widened to int, so 0xFF arrives as -1. It is
				// passed first, and umid fills the msgId slot.
				confirm = buff.get();
				if (listeners.size() > 0) {
					Set ee = listeners.entrySet();
					Iterator ite = ee.iterator();
					while (ite.hasNext()) {
						Map.Entry ep = (Map.Entry) ite.next();
						CircleMessageListener el = (CircleMessageListener) ep.getValue();
						el.onCircleMessage(confirm,cirId,messageid,type,umid,"");
					}
				}
				break;
			default:
				break;
			}
			return true;
		}
	}

	private static byte[] readBytes(ByteBuffer buff, int len) {
		// Rejects a length that would read past the limit given to wrap; a length of 0 yields an
		// empty array.
		if (len < 0 || len > buff.remaining()) {
			throw new BufferUnderflowException();
		}
		byte[] data = new byte[len];
		buff.get(data);
		return data;
	}
}
