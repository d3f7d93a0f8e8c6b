/*
 * Parses type 7 text messages. Each holds a 4-byte umid, a type byte and an unsigned length byte,
 * followed by that many bytes decoded with ByteCodec; the text goes to each MessageListener
 * together with the type and umid.
 */
package cn.beldano.um2.protocol;

import cn.beldano.um2.toolKits.ByteCodec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MessageHandler implements ProtocolHandler{
	public HashMap listeners = new HashMap();

	@Override
	public final boolean handle(byte[] data, int length) {
		if(data[0] == 7){
			try {
				ByteBuffer recvBytes = ByteBuffer.wrap(data, 0,length);
				recvBytes.order(ByteOrder.LITTLE_ENDIAN);
				recvBytes.get();
				int umid = recvBytes.getInt();
				byte type = recvBytes.get();
				// Masking with 0xFF turns a length byte of 0xC8 into 200 rather than -56.
				int index = recvBytes.get() & 0xFF;
				String message = "";
				// The length byte is read as unsigned, so lengths up to 255 take the message branch.
				if(index > 0){

					byte contentByte[] = new byte[index];
					recvBytes.get(contentByte);
					message = ByteCodec.decode(contentByte);
						
					if(listeners.size() > 0){
						Iterator itr = listeners.entrySet().iterator();
						while(itr.hasNext()){
							Map.Entry mapEntry = (Map.Entry) itr.next();
							MessageListener listener = (MessageListener)mapEntry.getValue();
							listener.onMessage(type, message, umid);
						}
					}
				}
				else{
					// A zero length passes a null message and a umid of 0, rather than the umid
					// read above.
					if(listeners.size() > 0){
						Iterator itr = listeners.entrySet().iterator();
						while(itr.hasNext()){
							Map.Entry mapEntry = (Map.Entry) itr.next();
							MessageListener listener = (MessageListener)mapEntry.getValue();
							listener.onMessage(type, null, 0);
						}
					}
				}
			} catch (Exception e) {
				// A length beyond the bytes left makes get throw, which is only printed; the
				// message still counts as handled.
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	@Override
	public final byte getType() {
		return (byte) 7;
	}

}
