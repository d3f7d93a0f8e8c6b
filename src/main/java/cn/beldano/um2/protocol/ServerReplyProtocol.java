/*
 * Decodes type-16 acknowledgements into a umid, a reply type byte and a sequence number, and
 * passes them to every ServerReplyListener.
 */
package cn.beldano.um2.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ServerReplyProtocol implements ProtocolHandler {

	public HashMap listeners = new HashMap();


	@Override
	public final byte getType() {
		return 16;
	}

	@Override
	public final boolean handle(byte[] data, int len) {
		if (data[0] != this.getType()) {
			return false;
		}
		try {
			// The packet needs 14 bytes (1+4+4+1+4); a shorter one throws an underflow exception,
			// which is caught below, and no listener is called.
			ByteBuffer appData = ByteBuffer.wrap(data, 0, len);
			appData.order(ByteOrder.LITTLE_ENDIAN);

			appData.get();
			int umid = appData.getInt();
			appData.getInt();

			byte type = appData.get();

			int seq = appData.getInt();
			
			if (listeners.size() > 0) {
				Iterator iter = listeners.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					ServerReplyListener listener = (ServerReplyListener) entry
							.getValue();
					listener.onServerReply(umid, type,seq);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

}
