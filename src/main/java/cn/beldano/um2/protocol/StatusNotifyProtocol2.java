/*
 * Reads a two-byte packet (code 28, then a status byte) and passes the status to every
 * StatusNotifyListener2 in listeners.
 */
package cn.beldano.um2.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class StatusNotifyProtocol2 implements ProtocolHandler{
	
	public HashMap listeners = new HashMap();
	@Override
	public final boolean handle(byte[] data, int len) {
		if(data[0] == this.getType()){
			try {
				ByteBuffer buffer = ByteBuffer.wrap(data, 0, len);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				
				buffer.get();
				// The status byte is signed, so wire values above 127 reach listeners as negative
				// ints.
				byte status = buffer.get();
				
				if(listeners.size() > 0) {
					Set set = listeners.entrySet(); 
					Iterator it = set.iterator(); 
					Map.Entry ent = null;
					while(it.hasNext()) { 
						ent = (Map.Entry)it.next(); 
						StatusNotifyListener2 listener = (StatusNotifyListener2)ent.getValue();
						listener.onStatus(status);
					} 
				 }
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The packet is consumed even if parsing or a listener throws, since the catch ends
			// before this return.
			return true;
		}
		return false;
	}

	@Override
	public final byte getType() {
		return 28;
	}
	
}
