/*
 * Reads the two-byte reply of code 52 (the code, then a result byte) and passes the result to
 * every VerificationCodeListener2 in listeners.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class VerificationCodeProtocol implements ProtocolHandler {
	public HashMap listeners = new HashMap();

	@Override
	public final boolean handle(byte[] data, int len) {
		if (data[0] == this.getType()) {
			Log.i("protocol", "=========getVerificationCode发送请求获取验证码开始解析");

			// There is no try here, so a one-byte packet or a listener exception propagates out of
			// handle.
			ByteBuffer recvBuf = ByteBuffer.wrap(data, 0, len);
			recvBuf.order(ByteOrder.LITTLE_ENDIAN);
			byte type = recvBuf.get(); // 1
			byte result = recvBuf.get(); // 1

			Log.i("protocol", "协议头的信息:\n" + "type:" + type + "==" + "result:" + result);

			if (listeners.size() > 0) {
				Set set = listeners.entrySet();
				Iterator it = set.iterator();
				Map.Entry ent = null;
				while (it.hasNext()) {
					ent = (Map.Entry) it.next();
					VerificationCodeListener2 listener = (VerificationCodeListener2) ent.getValue();
					// The result is a signed byte widened to int, so wire values above 127 arrive
					// negative.
					listener.onVerificationCode(result);
				}
			}

			return true;
		} else {
			return false;
		}
	}

	@Override
	public final byte getType() {
		return 52;
	}
}
