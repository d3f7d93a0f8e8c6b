/*
 * Handles a type 34 packet holding one offline message: decodes it, sends a 21-byte confirmation
 * over the heartbeat sender, then notifies every registered listener.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.toolKits.ByteCodec;
import cn.beldano.um2.toolKits.StringUtils;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public final class OfflineMessageProtocol implements ProtocolHandler {
	public HashMap listeners = new HashMap();

	@Override
	public final byte getType() {
		return 34;
	}

	@Override
	public final boolean handle(byte[] buffer, int length) {
		boolean result = true;
		if(buffer[0] != 34){result = false;return result;}
		
		Log.i("mylog", "离线消息接收");
		try{
        	// Layout, little-endian: type byte, int sender, int receiver, double time, int message
        	// id, int length, then the encoded bytes.
        	ByteBuffer bb = ByteBuffer.wrap(buffer, 0, length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
        	bb.get();
			int fromnum = bb.getInt();
			int tonum = bb.getInt();
			double msgtime = bb.getDouble();
			int msgid = bb.getInt();
			int msglen = bb.getInt();
			String msg = "";
			// A zero or negative length leaves the message empty; a length beyond the remaining
			// bytes goes to the catch, so no confirmation is sent.
			if(msglen>0){
				if(msglen > bb.remaining()){
					throw new BufferUnderflowException();
				}
				byte[] temp1 = new byte[msglen];
				bb.get(temp1);
				byte[] temp2 = ByteCodec.decodeBytes(temp1);
				msg = new String(temp2,"UTF-8");
			}
			
			//向服务器发送离线消息确认数据包
			ByteBuffer bb2 = ByteBuffer.allocate(1+4+4+8+4);
			// Confirmation: 1 + 4 + 4 + 8 + 4 = 21 bytes holding the type, the sender, this
			// contact's index, the received time and the message id.
			bb2.order(ByteOrder.LITTLE_ENDIAN);
			bb2.put((byte)34);
			bb2.putInt(fromnum);
			bb2.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
			bb2.putDouble(msgtime);
			bb2.putInt(msgid);
			bb2.flip();
			Log.i("mylog", "接收离线消息回复" + bb2.limit());
			ChatCore.getInstance().getHeartbeat().sendLength(bb2.array(), bb2.limit());
			
			// Listeners run only after the confirmation has been sent.
			if(listeners.size()>0){
            	Iterator iter = listeners.entrySet().iterator(); 
                while (iter.hasNext()) { 
                    Entry entry = (Entry) iter.next(); 
                    OfflineMessageListener listener = (OfflineMessageListener)entry.getValue();
                    listener.onOfflineMessage(fromnum, StringUtils.toDate(msgtime), msgid, msg);
                }
            }
		}catch(Exception e){
        	e.printStackTrace();
        }
		
		return result;
	}
}
