/*
 * Requests a temporary number from the server and reports the answer, both under leading byte 9.
 * tempLogin sends the type, the current contact index, the app flag byte and the length-prefixed
 * UTF-8 app version. handle reads the umid and the result and, only for result 0, a
 * length-prefixed number string. It then calls every TempLoginListener with the result, the number
 * and the umid.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.ByteCodec;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 客户端向服务器请求临时号码
 * */
public final class TempLoginProtocol implements ProtocolHandler {

	public HashMap listeners = new HashMap();

	public TempLoginProtocol() {
	}

	/**
	 * <li>发送临时号码请求
	 * */
	public static void tempLogin() {
		// With 7 header bytes, the 64-byte buffer leaves 57 bytes for the version. A longer
		// version throws BufferOverflowException, which the catch below does not handle.
		ByteBuffer bb = ByteBuffer.allocate(64);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.put((byte) 9);
		// int 4字节
		bb.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
		Log.i("protocol", "tempLogin myUMid:"+ContactRegistry.getInstance().getCurrentContact().getIndex());
		bb.put(MyApp.appFlag);
		String verString = MyApp.instance.appVersion;
		bb.put((byte)verString.length());// 版本长度
		try {
			bb.put(verString.getBytes("UTF-8"));

			// flip limits the send to the bytes written; for example, a 5-byte version gives 12.
			ByteBuffer data = (ByteBuffer) bb.flip();
			ChatCore.getInstance().getConnection().send(data.array(), data.limit(), 2);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final byte getType() {
		return 9;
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
			int umid = appData.getInt();
			byte result = appData.get();
			// Any nonzero result leaves number as the empty string.
			String number = "";
			if (result == 0) {
				byte numberLen = appData.get();
				byte[] numberByte = new byte[numberLen];
				appData.get(numberByte);
				number = ByteCodec.decode(numberByte);
			}

			if (listeners.size() > 0) {
				Iterator iter = listeners.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					TempLoginListener listener = (TempLoginListener) entry
							.getValue();

					listener.onTempLogin(result, number,umid);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

}
