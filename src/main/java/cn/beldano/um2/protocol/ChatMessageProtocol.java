/*
 * Parses packets that start with byte 22 into a sender, a sub-type and decoded text, then passes
 * them to every registered listener.
 */
package cn.beldano.um2.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public final class ChatMessageProtocol implements ProtocolHandler {
	/**
	 * Values must be ChatMessageListener instances; the keys only hold them and are never read.
	 */
	public HashMap listeners = new HashMap();
	
	@Override
	public final byte getType() {
		return 22;
	}

	@Override
	public final boolean handle(byte[] buffer, int length) {
		boolean result = true;
		
		if(buffer[0] != 22){
			result = false;return result;
		}
		
		try{
        	// Layout read below: type byte, sub-type byte, little-endian int sender, length byte,
        	// then that many encoded bytes; a packet shorter than its length byte claims throws
        	// before any listener runs.
        	ByteBuffer bb = ByteBuffer.wrap(buffer, 0, length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.get();
			byte type = bb.get();
			int from = bb.getInt();
			// The length is an unsigned byte, so it is read as a value from 0 to 255.
			int len = bb.get() & 0xFF;
			byte[] temp = new byte[len];
			bb.get(temp);
			String message = cn.beldano.um2.toolKits.ByteCodec.decode(temp);
			if(listeners.size()>0){
            	Iterator iter = listeners.entrySet().iterator(); 
                while (iter.hasNext()) { 
                    Entry entry = (Entry) iter.next(); 
                    ChatMessageListener listener = (ChatMessageListener)entry.getValue();

                    listener.onChatMessage(from, type, message);
                }
            }
		}catch(Exception e){
        	e.printStackTrace();
        }
		return result;
	}
}
