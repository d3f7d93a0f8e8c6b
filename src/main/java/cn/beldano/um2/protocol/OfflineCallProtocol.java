/*
 * Handles a type 37 packet: reads caller, callee, time and an optional encoded message, sends a
 * reply carrying the same time and message back over the heartbeat sender, then informs every
 * registered listener.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.toolKits.ByteCodec;
import cn.beldano.um2.toolKits.StringUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public final class OfflineCallProtocol implements ProtocolHandler {
	public HashMap listeners = new HashMap();
	
	@Override
	public final byte getType() {
		return 37;
	}

	@Override
	public final boolean handle(byte[] buffer, int length) {
		boolean result = true;
		if(buffer[0] != 37){result = false;return result;}
		
		Log.i("mylog", "离线电话接收");
		try{
        	// Layout, all little-endian: type byte, int caller, int callee, double time, unsigned
        	// length byte, then the encoded message bytes.
        	ByteBuffer bb = ByteBuffer.wrap(buffer, 0, length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
        	bb.get();
			int fromnum = bb.getInt();
			int tonum = bb.getInt();
			double calltime = bb.getDouble();
			int msglen = bb.get() & 0xFF;
			String msg = "";
			// The length is an unsigned byte; a zero length skips the message and leaves it
			// empty.
			if(msglen>0){
				byte[] temp1 = new byte[msglen];
				bb.get(temp1);
				byte[] temp2 = ByteCodec.decodeBytes(temp1);
				msg = new String(temp2,"UTF-8");
			}
			
			// The reply has its own catch, so a failed reply still lets the listeners be notified.
			try {	//接收成功后回复数据包
				byte[] responsetext = cn.beldano.um2.toolKits.ByteCodec.encode(msg);
				byte length_responsetext = (byte)responsetext.length;
				// Size is 18 header bytes plus the encoded message, so a 10-byte encoding gives
				// 28; the & 0xFF reads the length byte as unsigned.
				ByteBuffer bb2= ByteBuffer.allocate(1 + 4 + 4 + 8 + 1+(length_responsetext & 0xFF));
				bb2.order(ByteOrder.LITTLE_ENDIAN);
				bb2.put((byte)37);
				// The reply puts the callee first and this contact's index second, then repeats
				// the received time unchanged.
				bb2.putInt(tonum);
				bb2.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
				bb2.putDouble(calltime);
				bb2.put(length_responsetext);
				bb2.put(responsetext);
				bb2.flip();
				ChatCore.getInstance().getHeartbeat().sendLength(bb2.array(), bb2.limit());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(listeners.size()>0){
            	Iterator iter = listeners.entrySet().iterator(); 
                while (iter.hasNext()) { 
                    Entry entry = (Entry) iter.next(); 
                    OfflineCallListener listener = (OfflineCallListener)entry.getValue();
                    listener.onOfflineCall(fromnum, StringUtils.toDate(calltime), msg);
                }
            }
		}catch(Exception e){
        	e.printStackTrace();
        }
		
		return result;
	}
}
