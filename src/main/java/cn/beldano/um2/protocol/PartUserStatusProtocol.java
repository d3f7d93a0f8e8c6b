/*
 * Queries the status of a set of users and parses the answer, both under leading byte 12.
 * queryPartUserStatus sends the type, the current contact index, a fixed sub-byte 2, an int length
 * and the encoded tel string. handle reads a result byte. Result 1, or result 0 with a zero size,
 * notifies each PartUserStatusListener with a null map. Result 0 with data decodes up to two
 * type-tagged "label:index" groups into ChoiceSetting objects keyed by label and passes that map
 * on.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.toolKits.ByteCodec;
import cn.beldano.um2.toolKits.Logger;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class PartUserStatusProtocol implements ProtocolHandler {

	public HashMap listeners = new HashMap();

	/**
	 * query the user status
	 * */
	public static void queryPartUserStatus(String tel) {
		byte[] allTel = null;
		try {
			allTel = ByteCodec.encode(tel);
			// Exact sizing (1+4+1+4 header bytes plus the text) leaves the buffer full, so the
			// limit equals the written length without a flip.
			ByteBuffer bb = ByteBuffer.allocate(10 + allTel.length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put((byte) 12);
			bb.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
			bb.put((byte) 2);
			bb.putInt(allTel.length);
			bb.put(allTel);
			
			ByteBuffer data = bb;
			ChatCore.getInstance().getConnection().send(data.array(), data.limit(), 3);
			Logger.debug("queryPartUserStatus=======tellist:"+tel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public byte getType() {
		return 12;
	}

	@Override
	public boolean handle(byte[] data, int len) {
		if (data[0] != this.getType()) {
			return false;
		}
		HashMap cses = new HashMap();
		ChoiceSetting cs = null;
		cs = new ChoiceSetting();
		try {
			ByteBuffer appData = ByteBuffer.wrap(data, 0, len);
			appData.order(ByteOrder.LITTLE_ENDIAN);
			appData.get();
			byte result = appData.get();//返回值
			Logger.debug(" protocol queryPart result" + result);

			// Only results 0 and 1 reach listeners; any other value returns true silently.
			if (result == 1) {
				if (listeners.size() > 0) {
					Iterator iter = listeners.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry) iter.next();
						PartUserStatusListener listener = (PartUserStatusListener) entry
								.getValue();

						listener.onPartUserStatus(result, null);
					}
				}
			} else if (result == 0) {

				// Unlike the contact change reply, a missing size field here throws to the outer
				// catch, and no listener is told.
				int allSize = appData.getInt();

				if (allSize == 0) {

					Logger.debug("protocol query part allSize=0 ehMap.size()"
							+ listeners.size());
					if (listeners.size() > 0) {
						Iterator iter = listeners.entrySet().iterator();
						while (iter.hasNext()) {

							Map.Entry entry = (Map.Entry) iter.next();
							PartUserStatusListener listener = (PartUserStatusListener) entry
									.getValue();
							listener.onPartUserStatus(result, null);
						}
					}

				} else {
					byte type = appData.get();//每条结果的类型
					int tellistLen = appData.getInt();//tellist的长度
					String strs = null;
					if (tellistLen > 0) {
						Log.v("mylog","protocol queryPart " + tellistLen);

						// The length is checked against the remaining bytes, so a bad length
						// aborts through the catch before any allocation.
						if (tellistLen > appData.remaining()) {
							throw new BufferUnderflowException();
						}
						byte[] tellist = new byte[tellistLen];
						appData.get(tellist);
						strs = ByteCodec.decode(tellist);
						// Pairs alternate label then index, so "x:4:y:9" stores x→4 and y→9 with
						// mode type. An unpaired final label is ignored, and a non-numeric index
						// aborts before any listener runs.
						String[] strsArray = strs.split(":");

						for (int i = 0; i < strsArray.length; i++) {
							Log.i("protocol querypartuser status", strsArray[i]);
							if ((i % 2) == 0) {

								cs.setLabel(strsArray[i]);
							} else {
								cs.setIndex(Integer.valueOf(strsArray[i]));
								cs.setMode(type);
								cses.put(cs.getLabel(), cs);
								cs = new ChoiceSetting();
							}
						}

					}
					// 说明还有数据否则说明为最后一条
					if ((allSize - tellistLen) > 5) {
						// A second group is read only when allSize exceeds the first text length
						// by more than that group's 5-byte type and length header; for example, 40
						// and 20 leave 20.
						byte types = appData.get();//结果类型
						int reistlen = appData.getInt();
						if (reistlen > 0) {
							if (reistlen > appData.remaining()) {
								throw new BufferUnderflowException();
							}
							byte[] restelis = new byte[reistlen];
							appData.get(restelis);

							strs = ByteCodec.decode(restelis);

							String[] strsArray = strs.split(":");

							for (int i = 0; i < strsArray.length; i++) {
								Log.i("protocol querypartuser status",
										strsArray[i]);
								if ((i % 2) == 0) {
									cs.setLabel(strsArray[i]);
								} else {
									cs.setIndex(Integer.valueOf(strsArray[i]));
									cs.setMode(types);
									cses.put(cs.getLabel(), cs);
									cs = new ChoiceSetting();
								}
							}
						}
					}
					if (listeners.size() > 0) {
						Iterator iter = listeners.entrySet().iterator();
						while (iter.hasNext()) {

							Map.Entry entry = (Map.Entry) iter.next();
							PartUserStatusListener listener = (PartUserStatusListener) entry
									.getValue();

							listener.onPartUserStatus(result, cses);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

}
