/*
 * Sends heartbeats over the heartbeat channel and handles the server's heartbeat packets, type 3,
 * by notifying every registered listener. When logLevel equals 2, both directions are written to a
 * log database with the current time.
 */
package cn.beldano.um2.protocol;

import cn.beldano.um2.broadcast.HeartbeatBroadcast;
import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.LogDatabase;
import cn.beldano.um2.data.MyApp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public final class HeartbeatProtocol implements ProtocolHandler {
	public HashMap listeners = new HashMap();
	
	/**
	 * Builds a five-byte packet, byte 3 plus the current contact's index as a little-endian int,
	 * and hands it to the heartbeat sender rather than to the main connection.
	 */
	public static void sendHeartbeat() {
		byte[] buffer = new byte[5];
        ByteBuffer bb = ByteBuffer.wrap(buffer);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.put((byte)3);
        bb.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
        ChatCore.getInstance().getHeartbeat().send(bb.array()); //发送心跳
        //记录
        if(MyApp.instance.logLevel == 2){
        	// A fresh LogDatabase is opened and closed around each single entry.
        	LogDatabase logdb = new LogDatabase(MyApp.instance);
        	logdb.open();
        	logdb.insertLog("发",System.currentTimeMillis());
        	logdb.close();
        }
	}

	@Override
	public final byte getType() {
		return 3;
	}

	@Override
	public final boolean handle(byte[] buffer, int length) {
		boolean result = true;
		
		if(buffer[0] != 3){
			result = false;return result;
		}
		
		// The received entry also records the value of HeartbeatBroadcast.attempts.
		if(MyApp.instance.logLevel == 2){
        	LogDatabase logdb = new LogDatabase(MyApp.instance);
            logdb.open();
            logdb.insertLog("\n收"+HeartbeatBroadcast.attempts,System.currentTimeMillis());
            logdb.close();
        }
		
		// No catch surrounds this loop, so an exception thrown by a listener reaches handle's
		// caller.
		if(listeners.size()>0){
        	Iterator iter = listeners.entrySet().iterator(); 
            while (iter.hasNext()) { 
                Entry entry = (Entry) iter.next(); 
                HeartbeatListener listener = (HeartbeatListener)entry.getValue();
                listener.onHeartbeat();
            }
        }
		
		return result;
	}
}
