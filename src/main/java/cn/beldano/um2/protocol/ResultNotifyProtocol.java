/*
 * Parses result notices of code 39 and forwards the result byte, the umid and an optional decoded
 * reason to every ResultNotifyListener. Positive results carry no reason. Zero or negative results
 * are followed by a one-byte reason length and, if that length is positive, the reason bytes.
 */
package cn.beldano.um2.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import cn.beldano.um2.toolKits.ByteCodec;

public final class ResultNotifyProtocol implements ProtocolHandler {
	/** ResultNotifyListener list */
	public HashMap listeners = new HashMap();

	@Override
	public final boolean handle(byte[] data, int len) {
		if (data[0] == this.getType()) {
			try {
				ByteBuffer resultBuf = ByteBuffer.wrap(data, 0, len);
				resultBuf.order(ByteOrder.LITTLE_ENDIAN);
				resultBuf.get();
				int umid = resultBuf.getInt();
				byte result = resultBuf.get();
				// result is a signed byte, so wire values from 128 to 255 arrive negative and take
				// the reason branch.
				if (result > 0) {
					if (listeners.size() > 0) {
						Set set = listeners.entrySet();
						Iterator it = set.iterator();
						Map.Entry ent = null;
						while (it.hasNext()) {
							ent = (Map.Entry) it.next();
							ResultNotifyListener listener = (ResultNotifyListener) ent
									.getValue();
							listener.onResult(result, umid, "");
						}
					}
				} else {
					// The length byte is signed too: only lengths from 1 to 127 read a reason. A
					// 0, or a wire value of 128 or more, gives an empty reason.
					byte reasonLen = resultBuf.get();
					if (reasonLen > 0) {
						byte[] reasonBytes = new byte[reasonLen];
						resultBuf.get(reasonBytes);
						String reason = ByteCodec.decode(reasonBytes);
						if (listeners.size() > 0) {
							Set set = listeners.entrySet();
							Iterator it = set.iterator();
							Map.Entry ent = null;
							while (it.hasNext()) {
								ent = (Map.Entry) it.next();
								ResultNotifyListener listener = (ResultNotifyListener) ent
										.getValue();
								listener.onResult(result, umid, reason);
							}
						}
					}else{
						if (listeners.size() > 0) {
							Set set = listeners.entrySet();
							Iterator it = set.iterator();
							Map.Entry ent = null;
							while (it.hasNext()) {
								ent = (Map.Entry) it.next();
								ResultNotifyListener listener = (ResultNotifyListener) ent
										.getValue();
								listener.onResult(result, umid, "");
							}
						}
					}
				}
			} catch (Exception e) {
				// Parse failures, such as a reason longer than the packet, are printed, and the
				// listener calls for that packet are skipped.
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public final byte getType() {
		return 39;
	}
}
