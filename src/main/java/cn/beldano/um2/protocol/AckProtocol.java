/*
 * Answers an incoming packet whose first byte is 25 by sending back a five-byte acknowledgement,
 * ignoring everything after that first byte.
 */
package cn.beldano.um2.protocol;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AckProtocol implements ProtocolHandler {
	@Override
	public final byte getType() {
		return 25;
	}
	
	@Override
	public final boolean handle(byte[] buffer, int length) {
		boolean result = true;
		if(buffer[0] != 25){
			result = false;return result;
		}
		
		// Reply layout: byte 25, then the current contact's index as a little-endian int, for five
		// bytes in total.
		ByteBuffer bb = ByteBuffer.wrap(new byte[5]);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.put((byte)25); //ACK
        bb.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
        
        ChatCore.getInstance().getConnection().send(bb.array(), 5, 3); //ACK
		
		return result;
	}
}
