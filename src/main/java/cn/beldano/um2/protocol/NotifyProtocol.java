/*
 * Claims every packet whose first byte is 18 and returns true. It walks the listeners map but
 * calls none of them and reads nothing past the type byte.
 */
package cn.beldano.um2.protocol;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class NotifyProtocol implements ProtocolHandler {

	public HashMap listeners = new HashMap();

	public NotifyProtocol() {
	}

	@Override
	public final byte getType() {
		return 18;
	}

	@Override
	public final boolean handle(byte[] data, int len) {
		if (data[0] != this.getType()) {
			return false;
		}

		if (listeners.size() > 0) {
			Iterator iter = listeners.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				entry.getValue();
			}
		}
		return true;
	}

}
