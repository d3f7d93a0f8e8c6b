/*
 * Decodes type-19 status notices into the user's umid and a state byte, and forwards them to every
 * StatusNotifyListener.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
state: 通知
byte类型   0X13  1
int  umid  谁的
byte   跳过的一个字节
byte   state      状态
 */
public final class StatusNotifyProtocol implements ProtocolHandler {

	public HashMap listeners = new HashMap();

	@Override
	public final byte getType() {
		return 19;
	}

	@Override
	public final boolean handle(byte[] data, int len) {
		if (data[0] != this.getType()) {
			return false;
		}
		try {
			// The layout needs at least 7 bytes (1+4+1+1); a shorter packet throws an underflow
			// exception, the catch logs it and no listener is told.
			ByteBuffer appData = ByteBuffer.wrap(data, 0, len);
			appData.order(ByteOrder.LITTLE_ENDIAN);

			appData.get();
			int umid = appData.getInt();
			appData.get();

			// state is passed on as a raw byte with no range check.
			byte state = appData.get();
			Log.i("mylog", "19 || " + state);
			if (listeners.size() > 0) {
				Iterator iter = listeners.entrySet().iterator();
				while (iter.hasNext()) {

					Map.Entry entry = (Map.Entry) iter.next();
					StatusNotifyListener listener = (StatusNotifyListener) entry
							.getValue();
					listener.onStatusNotify(umid, state);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}
}
