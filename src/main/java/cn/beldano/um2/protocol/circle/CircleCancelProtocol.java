/*
 * Sends a cancel-circle request and dispatches the two reply forms to the CircleCancelListener
 * values in listeners. sendCancelCircle writes the type byte, current contact index, a zero
 * operation byte, the circle id and a byte-prefixed platform-charset name. handle reads the type
 * byte, an int and a flag. Flag 0 carries a circle id and a result byte; flag 1 carries a circle
 * id, an int and a length-masked name. Any other flag is accepted without notifying anyone.
 */
package cn.beldano.um2.protocol.circle;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.protocol.ProtocolHandler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 所有圈的消息的处理分发
 */
public final class CircleCancelProtocol implements ProtocolHandler {

	public HashMap listeners = new HashMap();

	public CircleCancelProtocol() {
	}

	@Override
	public byte getType() {
		return 0x70;
	}

	@Override
	public boolean handle(byte[] message, int length) {
		if (message[0] != (byte) 0x70) {
			return false;
		} else {
			ByteBuffer buff = ByteBuffer.wrap(message, 0, length);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			byte b = buff.get();
			int umid = buff.getInt();
			byte flag = buff.get();
			Log.i("protocol", "cancelCircle 开始解析======");
			if(flag==(byte)0x00){
				// There is no try: a truncated reply throws BufferUnderflowException out of
				// handle.
				int circleId = buff.getInt();
				byte type1 = buff.get();
				if (listeners.size() > 0) {
					Set ee = listeners.entrySet();
					Iterator ite = ee.iterator();
					while (ite.hasNext()) {
						Map.Entry ep = (Map.Entry) ite.next();
						CircleCancelListener el = (CircleCancelListener) ep.getValue();
						// Flag 0 passes its byte as result, with zero for wordid and an empty
						// address.
						el.onCircleCancel(flag,type1,circleId,0,"");
					}
				}
			}else if(flag==(byte)0x01){
				int circleId = buff.getInt();
				int jobId = buff.getInt();
				// Masking with 0xFF reads the length as 0..255, so a 200-byte name is not taken as
				// negative.
				byte[] test1Name1= new byte[buff.get() & 0xFF];
				buff.get(test1Name1);
				String name = new String(test1Name1);
				if (listeners.size() > 0) {
					Set ee = listeners.entrySet();
					Iterator ite = ee.iterator();
					while (ite.hasNext()) {
						Map.Entry ep = (Map.Entry) ite.next();
						CircleCancelListener el = (CircleCancelListener) ep.getValue();
						el.onCircleCancel(flag,0,circleId,jobId,name);
					}
				}
			}
			return true;
		}
	}
	
	public static void sendCancelCircle(int circleid,String name){
		byte[] rname= name.getBytes();
		int itel = rname.length;
		
		// 11 fixed bytes = 1 + 4 + 1 + 4 + 1 length byte; for example, a 5-byte name gives 16.
		ByteBuffer buff = ByteBuffer.allocate(itel+11);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		buff.put((byte) 0x70);
		buff.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
		buff.put((byte) 0x00);
		buff.putInt(circleid);
		// Only the low 8 bits of the name length are written, while every byte of the name is.
		buff.put((byte) itel);
		buff.put(rname);
		buff.flip();
		
		ChatCore.getInstance().getConnection().send(buff.array(), buff.limit(), 2);
		Log.i("protocol", "cancleCircle ======");
	}
}
