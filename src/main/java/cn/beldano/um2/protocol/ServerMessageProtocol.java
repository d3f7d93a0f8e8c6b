/*
 * Handles type-1 server packets. It reads the umid, takes the UTF-8 text after byte 9, stores the
 * umid as the current contact's index, then forwards both to every ServerMessageListener.
 */
package cn.beldano.um2.protocol;

import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactRegistry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * get message from the server
 * */
public final class ServerMessageProtocol implements ProtocolHandler {
	public HashMap listeners = new HashMap();

	@Override
	public final byte getType() {
		return 1;
	}

	@Override
	public final boolean handle(byte[] data, int len) {
		if (data[0] != this.getType())
			return false;

		try {
			ByteBuffer appData = ByteBuffer.wrap(data, 0, len);
			appData.order(ByteOrder.LITTLE_ENDIAN);

			appData.get();
			int umid = appData.getInt();
			appData.getInt();

			// Offset 9 skips the type byte, the umid and the ignored int (1+4+4).
			String content = new String(data, 9, len - 9, "UTF-8");

			// 本地修改旧的联系人的index
			ChoiceSetting currentContact = ContactRegistry.getInstance()
					.getCurrentContact();
			// The index is updated before listeners run, so callbacks already see the new umid.
			currentContact.setIndex(umid);

			if (listeners.size() > 0) {
				Iterator iter = listeners.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					ServerMessageListener listener = (ServerMessageListener) entry
							.getValue();
					listener.onServerMessage(umid, content);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

}
