/*
 * Parses type 15 status updates, an 11-byte layout of type, 4-byte umid, status type, client type
 * and 4-byte group id. It hands the four values after the type to each registered StatusListener.
 */
package cn.beldano.um2.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class StatusHandler implements ProtocolHandler{
	public HashMap listeners = new HashMap();

	@Override
	public final boolean handle(byte[] data, int length) {
		if( data[0] == 15){
			try {
				ByteBuffer recvBytes = ByteBuffer.wrap(data, 0,length);
				recvBytes.order(ByteOrder.LITTLE_ENDIAN);
				recvBytes.get();
				int umid = recvBytes.getInt();
				byte type = recvBytes.get();
				byte clientType = recvBytes.get();
				int userGroupID = recvBytes.getInt();
				
				if(listeners.size() > 0){
					Iterator itr = listeners.entrySet().iterator();
					while(itr.hasNext()){
						Map.Entry mapEntry = (Map.Entry) itr.next();
						StatusListener listener = (StatusListener)mapEntry.getValue();
						listener.onStatus(umid, type, clientType, userGroupID);
					}
				}
			} catch (Exception e) {
				// A message shorter than 11 bytes underflows here and is only printed; true is
				// still returned.
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	@Override
	public final byte getType() {
		return (byte) 15;
	}
}
