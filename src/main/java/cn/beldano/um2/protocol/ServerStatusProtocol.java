/*
 * Claims type-2 packets and reads the text after byte 9 as colon-separated parts, but delivers
 * nothing: its listeners map is walked without any callback.
 */
package cn.beldano.um2.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ServerStatusProtocol implements ProtocolHandler{
	public HashMap listeners = new HashMap();
	

	@Override
	public final byte getType() {
		return 2;
	}

	@Override
	public final boolean handle(byte[] data, int len) {
		if (data[0] != this.getType()) {
			return false;
		}
		
		try {
			ByteBuffer appData = ByteBuffer.wrap(data,0,len);
			appData.order(ByteOrder.LITTLE_ENDIAN);
			appData.get();
			appData.getInt();
			appData.getInt();
			
			// Offset 9 skips the type byte and two ints. Text without a ':' makes usercon[1]
			// throw, which the catch below logs.
			String strr = new String(data,9,len - 9,"UTF-8");
			String[] usercon = strr.split(":");
			// looks up a system property named by the text; the value is not used
			int code = Integer.getInteger(usercon[1]);

			
			if(listeners.size() > 0)
			{
				Iterator iter = listeners.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					entry.getValue();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

}
