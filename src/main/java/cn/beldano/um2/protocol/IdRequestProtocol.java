/*
 * Sends a 5-byte request (the code byte plus the current contact index) over the heartbeat
 * channel; any send error is printed and swallowed. handle never consumes a packet.
 */
package cn.beldano.um2.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;

public final class IdRequestProtocol implements ProtocolHandler{
	
	public static void sendIdRequest(){
		try{
			ByteBuffer idRequestBuf = ByteBuffer.allocate(1+4);
			idRequestBuf.order(ByteOrder.LITTLE_ENDIAN);
			idRequestBuf.put((byte) 35);
			idRequestBuf.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
			idRequestBuf.flip();
			// 包不大，通过心跳通道发送
			ChatCore.getInstance().getHeartbeat().send(idRequestBuf.array());
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	@Override
	public final byte getType() {
		return 35;
	}

	@Override
	public final boolean handle(byte[] data, int len) {
		// Always declines, so no incoming packet is consumed here, even one of this code.
		return false;
	}

}
