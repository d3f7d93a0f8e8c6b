/*
 * Handles type 40 messages by reading the second byte as a call type and passing it to each
 * registered CallListener. The listeners are the map's values and its keys go unused; a failed
 * read is printed, and the message still counts as handled.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CallHandler implements ProtocolHandler{
	public HashMap listeners = new HashMap();

	@Override
	public final boolean handle(byte[] data, int length) {
		if(data[0] == 40){
			try {
				ByteBuffer recvBytes = ByteBuffer.wrap(data, 0,length);
				recvBytes.order(ByteOrder.LITTLE_ENDIAN);
				recvBytes.get();
				byte type = recvBytes.get();
				
				Log.i("mylog", "VoIPCall 接收" + type);
				if(listeners.size() > 0){
					Iterator itr = listeners.entrySet().iterator();
					while(itr.hasNext()){
						Map.Entry mapEntry = (Map.Entry) itr.next();
						CallListener listener = (CallListener)mapEntry.getValue();
						listener.onCall(type);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	@Override
	public final byte getType() {
		return (byte) 40;
	}
}
