/*
 * Sends contact add or delete requests and parses the server's reply, both tagged with leading
 * byte 10. sendChange writes the type, the current contact index, the add/delete flag, an int
 * length and the encoded text. handle reads the flag and an error code. On success it decodes up
 * to two groups, each a type byte, an int length and a "label:index:..." string, into
 * ChoiceSetting objects keyed by label, then passes the map to every ContactChangeListener. Error
 * code 1, a missing size field and a non-positive size all reach listeners with a null map.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.toolKits.ByteCodec;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 发送协议 
 *  		  byte  0X0A  
 *   		  int  umid
 *            byte 0: add 1:del
 *    		  int  length  
 *    		  内容
 *    回应协议
 *               byte type  0X0A
 *      		  byte	0: add 1:del
 *      		  byte	errorcode
 *      		  int length    
 *              	byte 类型 int 长度 "label:index:..."（可有两组）
 * */
public final class ContactChangeProtocol implements ProtocolHandler {

	public HashMap listeners = new HashMap();


	public static void sendChange(int add_del,String cgts)
	{
		if(add_del==1)
		{
			Log.v("mylog","sendChanged del "+cgts.length());
		}
		try {
			// keeps the UnsupportedEncodingException handler reachable
			if (false) {
				throw (UnsupportedEncodingException) null;
			}
			byte[] infos = null;
			infos = ByteCodec.encode(cgts);
			// The capacity is exactly 1+4+1+4 header bytes plus the text, so the buffer ends full
			// and its limit, left at capacity without a flip, matches the written length.
			ByteBuffer bb = ByteBuffer.allocate(10 + infos.length);
			bb.order(ByteOrder.LITTLE_ENDIAN);

			bb.put((byte) 10);

			bb.putInt(ContactRegistry.getInstance().getCurrentContact()
					.getIndex());
			bb.put((byte) add_del);
			bb.putInt(infos.length);
			bb.put(infos);

			ByteBuffer data = (ByteBuffer) bb;

			ChatCore.getInstance().getConnection().send(data.array(), data.limit(), 3);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (Exception e) 
		{
			
		}
	}
	
	
	
	@Override
	public final byte getType() {
		return 10;
	}

	@Override
	public final boolean handle(byte[] data, int len) {
		if (data[0] != this.getType()) {
			return false;
		}

		// cs is filled pair by pair, and a fresh ChoiceSetting replaces it after each completed
		// label/index pair, so the stored entries are separate objects.
		HashMap cses = new HashMap();
		ChoiceSetting cs = null;
		cs = new ChoiceSetting();
		byte add_del=0;
		try {
			ByteBuffer appData = ByteBuffer.wrap(data, 0, len);
			appData.order(ByteOrder.LITTLE_ENDIAN);
			appData.get();
			add_del = appData.get();
			byte errorcode = appData.get();
			// Error code 1 notifies listeners with a null map; codes other than 0 and 1 notify no
			// one.
			if(errorcode==1)
			{
				if (listeners.size() > 0) {
					Iterator iter = listeners.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry) iter.next();
						ContactChangeListener listener = (ContactChangeListener) entry
								.getValue();

						listener.onContactChange(errorcode, add_del, null);
					}
				}
			}
			else if (errorcode == 0) {

				int allSize=0;
				// If the reply ends right after the error code, there is no size field; getInt
				// throws, and listeners get a null map before the method returns.
				try {
					 allSize = appData.getInt();

				} catch (Exception e1) {
					if (listeners.size() > 0) {
						Iterator iter = listeners.entrySet().iterator();
						while (iter.hasNext()) {

							Map.Entry entry = (Map.Entry) iter.next();
							ContactChangeListener listener = (ContactChangeListener) entry
									.getValue();
							listener.onContactChange(errorcode, add_del, null);
						}
					}
					return true;
				}
				if (allSize > 0) {
					byte type = appData.get();//每条结果的类型
					int tellistLen = appData.getInt();//tellist的长度
					String strs = null;
					if (tellistLen > 0) {
						Log.v("mylog","protocol getChange " + tellistLen);

						// A length beyond the remaining bytes is rejected before allocating, and
						// the outer catch then skips every listener.
						if (tellistLen > appData.remaining()) {
							throw new BufferUnderflowException();
						}
						byte[] tellist = new byte[tellistLen];
						appData.get(tellist);
						strs = ByteCodec.decode(tellist);
						// Even positions are labels and odd positions are indexes, so "a:3:b:7"
						// yields a→3 and b→7 with mode type. A trailing label without an index is
						// dropped, a repeated label overwrites the earlier entry, and a
						// non-numeric index throws, so no listener is called.
						String[] strsArray = strs.split(":");

						for (int i = 0; i < strsArray.length; i++) {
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
						// allSize minus the first group's text leaves more than that group's 5
						// header bytes only when a second group follows; for example, allSize 30
						// with tellistLen 12 leaves 18.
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
							ContactChangeListener listener = (ContactChangeListener) entry
									.getValue();
							listener.onContactChange(errorcode, add_del, cses);
						}
					}
				} else {
					if (listeners.size() > 0) {
						Iterator iter = listeners.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							ContactChangeListener listener = (ContactChangeListener) entry
									.getValue();
							listener.onContactChange(errorcode, add_del, null);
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
