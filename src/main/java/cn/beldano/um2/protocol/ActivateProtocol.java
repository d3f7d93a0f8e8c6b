/*
 * Sends an activation request and decodes the reply, both tagged with leading byte 26 and written
 * little-endian. activate packs the current contact's index, the old umid and a length-prefixed
 * encoded string, then hands the bytes to the chat connection. handle reads the one-byte result
 * from a reply and passes it to every registered ActivateListener.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.toolKits.ByteCodec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 激活
 * */
public final class ActivateProtocol implements ProtocolHandler {

	public HashMap listeners = new HashMap();

	/**
	 * 发送激活请求
	 * */
	public static void activate(int oldUmid,String appdno) {
		try {
			// The header takes 1+4+4+1 = 10 bytes, so an encoded string longer than 54 bytes
			// overflows this buffer; the exception is caught below and nothing is sent.
			ByteBuffer bb = ByteBuffer
					.allocate(64);
			byte[] appnoBy = ByteCodec.encode(appdno);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put((byte) 26);
			ChoiceSetting contact = ContactRegistry.getInstance().getCurrentContact();
			bb.putInt(contact.getIndex());
			bb.putInt(oldUmid);
			Log.v("mylog", "protocol active umid:"+contact.getIndex());
			bb.put((byte) appnoBy.length);
			bb.put(appnoBy);
			
			// flip sets the limit to the bytes written, so only that prefix of the 64-byte array
			// is sent; for example, a 5-byte string gives 1+4+4+1+5 = 15 bytes.
			ByteBuffer data = (ByteBuffer) bb.flip();

			ChatCore.getInstance().getConnection().send(data.array(), data.limit(), 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final byte getType() {
		return 26;
	}

	@Override
	public final boolean handle(byte[] data, int len) {
		if (data[0] != this.getType()) {
			return false;
		}

		try {
			ByteBuffer appData = ByteBuffer.wrap(data, 0, len);
			appData.order(ByteOrder.LITTLE_ENDIAN);

			appData.get();
			appData.getInt();
			byte result = appData.get();
			Log.v("mylog", "protocol active return:" + result);

			if (listeners.size() > 0) {
				Iterator iter = listeners.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					ActivateListener listener = (ActivateListener) entry
							.getValue();

					listener.onActivate(result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}
}
