/*
 * Sends chat messages and parses incoming ones for MessageListener3 listeners.
 * sendMessageWithExtras builds a little-endian packet and picks the connection or the heartbeat
 * channel by body size. The packet holds the sender index, recipient, type, ByteCodec-encoded
 * UTF-8 body, a content type byte and an encoded block of extra strings. handle reads the same
 * fields plus a double timestamp after the content type and delivers them to every listener. Only
 * after that does it answer the server with a 14-byte acknowledgement over the heartbeat channel.
 */
package cn.beldano.um2.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.toolKits.ByteCodec;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;

/**
 * Message protocol handler,include sending and receiving messages.
 * 
 */
public final class MessageProtocol implements ProtocolHandler {

	/** MessageListener list */
	public HashMap listeners = new HashMap();

	/** ServerReplyProtocol handler */
	private ServerReplyProtocol handler = null;

	/**
	 * Send message to user.
	 * 
	 * @param umidTo
	 * @param type
	 * @param messageBody
	 */

	public static void sendMessage(int umidTo, int type, String messageBody) {
		Logger.debugTagged("mylog", "protocol message" + umidTo+type+messageBody);
		// Sends with content type 0 and no extras, which writes a zero extras length.
		sendMessageWithExtras(umidTo, type, messageBody, (byte) 0, null);
	}

	/**
	 * Send message to user, with extras.
	 * 
	 * @param umidTo
	 * @param type
	 * @param messageBody
	 * @param contentType
	 * @param extras
	 */
	public static void sendMessageWithExtras(int umidTo, int type,
			String messageBody, byte contentType, ArrayList extras) {

		// Any failure is printed and the message is dropped, including a null body or a packet
		// larger than the fixed 128 KB buffer (BufferOverflowException).
		try {

			byte[] msgbytes = messageBody.getBytes("UTF-8");
			msgbytes = ByteCodec.encode(msgbytes);
			// This is the length of the encoded bytes, not of the string, and it also decides the
			// channel below.
			int messageLength = msgbytes.length;


			// Written in order: code byte, current index, umidTo, type, body length, body, content
			// type, extras length, extras.
			ByteBuffer sendBuffer = ByteBuffer.allocate(1024 * 128);
			sendBuffer.order(ByteOrder.LITTLE_ENDIAN);
			sendBuffer.put((byte) 14);
			sendBuffer.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
			sendBuffer.putInt(umidTo);
			sendBuffer.putInt(type);

			sendBuffer.putInt(messageLength);
			sendBuffer.put(msgbytes);

			sendBuffer.put(contentType);
			
			// Each extra must be a String, or the cast throws and the message is dropped. Each one
			// is written as a 4-byte length plus its UTF-8 bytes, and the whole block is encoded
			// once. For example, the extras ["ab"] give 4+2 = 6 raw bytes before encoding.
			if (extras != null && extras.size() > 0) {
				// 扩展信息逐条写入缓冲，编码后写入长度和内容
				ByteBuffer extrasBuf = ByteBuffer.allocate(1024 * 128);
	            extrasBuf.order(ByteOrder.LITTLE_ENDIAN);
	            for (Object obj : extras) {
	                String se = (String)obj;
	                byte[] bytes = se.getBytes("UTF-8");
	                extrasBuf.putInt(bytes.length);
	                extrasBuf.put(bytes);
	            }
	            extrasBuf.flip();
	            // Copies only the written part of the scratch buffer, since its backing array is
	            // always 128 KB.
	            byte[] extras_bytes = new byte[extrasBuf.limit()];
	            System.arraycopy(extrasBuf.array(), 0, extras_bytes, 0, extrasBuf.limit());
				
                extras_bytes = ByteCodec.encode(extras_bytes);
                sendBuffer.putInt(extras_bytes.length);
                Logger.info("扩展信息 写入协议，长度："+extras_bytes.length);
                sendBuffer.put(extras_bytes);
			}else{
				Logger.info("扩展信息 未写入协议");
				// A zero length tells the receiver there are no extras.
				sendBuffer.putInt(0);
			}
			// flip sets the limit to the written size, which both send paths use as the packet
			// length.
			sendBuffer.flip();



			// A body whose encoded length exceeds 200 bytes goes over the connection with channel
			// argument 3; 200 bytes or fewer go over the heartbeat. For example, a 250-byte
			// encoded body takes the connection.
			if(messageLength>200){
				ChatCore.getInstance().getConnection().send(sendBuffer.array(), sendBuffer.limit() ,3);
			}else {
				ChatCore.getInstance().getHeartbeat().sendLength(sendBuffer.array(),sendBuffer.limit());
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final byte getType() {

		return 14;

	}

	@Override
	public final boolean handle(byte[] data, int len) {

		if (data[0] == this.getType()) {

			Date rcvTime = new Date();
			ArrayList extras = new ArrayList();

			// The header reads run before the try, so a packet shorter than 17 bytes throws
			// BufferUnderflowException out of handle.
			ByteBuffer mtBuf = ByteBuffer.wrap(data, 0, len);
			mtBuf.order(ByteOrder.LITTLE_ENDIAN);
			mtBuf.get();
			int umidFrom = mtBuf.getInt();
			int umidTo = mtBuf.getInt();
			int type = mtBuf.getInt();
			int contentLen = mtBuf.getInt();
			try {

				// Guards the claimed body length against the bytes left before allocating it.
				if (contentLen > mtBuf.remaining()) {
					throw new BufferUnderflowException();
				}
				byte[] contentBytes = new byte[contentLen];
				mtBuf.get(contentBytes);
				contentBytes = ByteCodec.decodeBytes(contentBytes);
				String body = new String(contentBytes, "UTF-8");
				byte contenttype = mtBuf.get();
				// An 8-byte little-endian double follows the content type, and StringUtils.toDate
				// turns it into the message date.
				double delay = mtBuf.getDouble();
				Date date = StringUtils.toDate(delay);

				int extraslen= mtBuf.getInt();
				if(extraslen>0){
                    if (extraslen > mtBuf.remaining()) {
                        throw new BufferUnderflowException();
                    }
                    byte[] bytes = new byte[extraslen];
                    mtBuf.get(bytes);
                    bytes = ByteCodec.decodeBytes(bytes);
                    ByteBuffer extrasBuf = ByteBuffer.wrap(bytes);
                    extrasBuf.order(ByteOrder.LITTLE_ENDIAN);
                    // Reads length-prefixed strings until fewer than 4 bytes remain or a length
                    // exceeds what is left, so a truncated final entry is dropped without error.
                    // Example: 10 bytes holding length 2, "ab", then length 5 with nothing after
                    // it yield one extra.
                    while(true){
                    	
                        if(extrasBuf.remaining()>=4){
                            int strlen = extrasBuf.getInt();
                            if(extrasBuf.remaining()>=strlen){
                                bytes = new byte[strlen];
                                extrasBuf.get(bytes);
                                String es = new String(bytes, "UTF-8");
                                extras.add(es);
                            }else{
                                break;
                            }
                        }else{
                            break;
                        }

                    }

                }
				
				
				// Listeners run before the acknowledgement is sent. An exception from any of them
				// skips the remaining listeners and the acknowledgement.
				if (listeners.size() > 0) {
					Set set = listeners.entrySet();
					Iterator it = set.iterator();
					Map.Entry ent = null;
					while (it.hasNext()) {
						ent = (Map.Entry) it.next();
						MessageListener3 listener = (MessageListener3) ent
								.getValue();
						listener.onMessage(umidFrom, type, body, contenttype,
								date, extras);

					}
				}
				
				if (this.handler == null) {

					this.handler = (ServerReplyProtocol) ChatCore.getInstance()
							.getHandler((byte) 16);

				}

				// Send server reply message.
				ByteBuffer replyBuf = ByteBuffer.allocate(1 + 4 + 4 + 1 + 4);
				// Acknowledgement: code 16, current index, sender umid, a zero byte and the
				// message type, 1+4+4+1+4 = 14 bytes. The full array is sent, so no flip is
				// needed.
				replyBuf.order(ByteOrder.LITTLE_ENDIAN);
				replyBuf.put((byte) 16);
				replyBuf.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
				replyBuf.putInt(umidFrom);
				replyBuf.put((byte) 0);
				replyBuf.putInt(type);
				ChatCore.getInstance().getHeartbeat().send(replyBuf.array());
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Returns true for any packet of this code, even when parsing failed.
			return true;
		}
		return false;
	}
}
