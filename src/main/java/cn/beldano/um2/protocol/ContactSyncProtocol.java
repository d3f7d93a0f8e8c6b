/*
 * Reads the reply to a contact sync, a packet starting with byte 64, and reports its result code
 * and contact count to every registered listener.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public final class ContactSyncProtocol implements ProtocolHandler {
    public HashMap listeners = new HashMap();

	@Override
	public final byte getType() {
		return 64;
	}

	@Override
	public final boolean handle(byte[] buffer, int length) {
		
		boolean result = true;
		
		if(buffer[0] != 64){
			result = false;return result;
		}
		
		Log.i("protocol", "=========getAllContactFromServer获取网络通讯录条数开始解析");
		try{
        	// Layout: type byte, little-endian int user id, result byte, then a four-byte count
        	// that is present only when the result is 0.
        	ByteBuffer bb = ByteBuffer.wrap(buffer, 0, length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			byte type = bb.get();
			int uid = bb.getInt();
			byte contactresult = bb.get();
			int count = 0;
			Log.i("protocol", "协议头的信息:"+"\n"+"type:"+type+"==umid:"+uid+"==result:"+contactresult);
			// For any non-zero result the count field is not read, and listeners receive count 0.
			if(contactresult == 0){//同步成功后
				count = bb.getInt();
			}
			
			if(listeners.size()>0){
            	Iterator iter = listeners.entrySet().iterator(); 
                while (iter.hasNext()) { 
                    Entry entry = (Entry) iter.next(); 
                    ContactSyncListener listener = (ContactSyncListener)entry.getValue();
                    listener.onContactCount(contactresult, count); 
                } 
            }
		}catch(Exception e){
        	// A truncated packet lands here, so listeners hear nothing, yet handle still returns
        	// true.
        	e.printStackTrace();
        }
		return result;
	}
}
