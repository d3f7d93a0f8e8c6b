/*
 * Requests recommended apps from the server and turns the reply into Attachment objects for
 * registered listeners. requestRecommendApps writes a six-byte little-endian request carrying the
 * current contact's index and sends it over the ChatCore connection. The reply reaches handle,
 * which checks the leading type byte, reads a fixed header and then count records. Each record is
 * an int-prefixed name;path;content-type text followed by an int-prefixed data blob. Every value
 * in listeners is cast to RecommendAppListener and notified once per attachment, or once with null
 * when the result is nonzero or the total length is zero.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.Attachment;
import cn.beldano.um2.data.ContactRegistry;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 获取推荐的应用
 */
public final class RecommendAppProtocol implements ProtocolHandler {
	/**
	 * Values must be RecommendAppListener instances; keys are never read here.
	 */
	public HashMap listeners = new HashMap();
	
	public RecommendAppProtocol() {
	}

	@Override
	public byte getType() {
		return (byte) 0x32;
	}

	@Override
	public boolean handle(byte[] message, int length) {
		if (message[0] != (byte) 0x32) {
			return false;
		} else {
			Log.i("protocol", "=========推荐应用的接收");
			ArrayList list = new ArrayList();
			try {
				ByteBuffer buff;
				// The header is little-endian: type byte, int, version byte, result byte and count
				// byte, then on success an int total length, for 12 bytes in all.
				buff = ByteBuffer.wrap(message, 0, length);
				buff.order(ByteOrder.LITTLE_ENDIAN);
				byte b1 = buff.get();
				int someid = buff.getInt();
				
				byte version = buff.get();
				byte result = buff.get();
				byte count = buff.get();
				Attachment att = null;
				if (result == 0) {
					int len = buff.getInt();
					Log.i("protocol",
							"getRecommendApp 获取精品推荐的应用成功,====数据量：" + len);
					// A zero total length notifies listeners once with null even though result was
					// 0.
					if (len == 0) {
						if (listeners.size() > 0) {
							Set ee = listeners.entrySet();
							Iterator ite = ee.iterator();
							while (ite.hasNext()) {
								Map.Entry ep = (Map.Entry) ite.next();
								RecommendAppListener el = (RecommendAppListener) ep
										.getValue();
								el.onRecommendAppResult(result,null);
							}
						}
					}else if(len > 0){
						System.out.println("cpunt==" + count + "==appcount=="
								+ count);
						// count is a signed byte, so a value above 127 arrives negative and the
						// loop runs zero times.
						for (int i = 0; i < count; i++) {
							len = (int) buff.getInt();
							// readBytes throws BufferUnderflowException for a negative or
							// oversized length. The outer catch prints it and ends the parse, so
							// later records reach no listener.
							byte[] test1Name1 = readBytes(buff, len);
							att = new Attachment();
							String name = new String(test1Name1, 0,
									test1Name1.length);
							// Fields are taken by position: for example "a;b;c" gives file name a,
							// path b and content type c.
							String[] strlist = name.split(";");
							if (strlist != null) {
								att.setFileName(strlist[0]);
								att.setFilePath(strlist[1]);
								att.setContentType(strlist[2]);
							}
							len = buff.getInt();
							byte[] test1Name2 = readBytes(buff, len);
							att.setData(test1Name2);
						// Listeners are notified inside the loop, once per record, and each call
						// gets a new Attachment.
						if (listeners.size() > 0) {
							Set ee = listeners.entrySet();
							Iterator ite = ee.iterator();
							while (ite.hasNext()) {
								Map.Entry ep = (Map.Entry) ite.next();
								RecommendAppListener el = (RecommendAppListener) ep
										.getValue();
								el.onRecommendAppResult(result, att);
							}
						}
						}
					}

				} else {
					Log.i("mylog", "getRecommendApp 获取精品推荐的应用失败");
					if (listeners.size() > 0) {
						Set ee = listeners.entrySet();
						Iterator ite = ee.iterator();
						while (ite.hasNext()) {
							Map.Entry ep = (Map.Entry) ite.next();
							RecommendAppListener el = (RecommendAppListener) ep
									.getValue();
							el.onRecommendAppResult(result, null);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}			
			// Returns true even after a caught exception, so a malformed reply of this type still
			// counts as handled.
			return true;
		}
	}
	
	private static byte[] readBytes(ByteBuffer buff, int len) {
		// Rejects a length that would read past the limit given to wrap. A length of 0 yields an
		// empty array.
		if (len < 0 || len > buff.remaining()) {
			throw new BufferUnderflowException();
		}
		byte[] data = new byte[len];
		buff.get(data);
		return data;
	}

	/**
	 * 获取推荐信息发送到服务器
	 */
	public static void requestRecommendApps() {
		// The request is 6 bytes: the type byte, the 4-byte current contact index and a trailing
		// 0x01.
		ByteBuffer buff = ByteBuffer.allocate(6);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		buff.put((byte) 0x32);
		buff.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
		buff.put((byte) 0x01);
		buff.flip();
		Log.i("mylog","getRecommendApp 获取精品推荐的应用");	
		ChatCore.getInstance().getConnection()
				.send(buff.array(), 6, 2);
	}
}
