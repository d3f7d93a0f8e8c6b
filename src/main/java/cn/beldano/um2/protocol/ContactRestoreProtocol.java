/*
 * Requests the user's saved contact list from the server and parses the reply into KeyValueEntry
 * records for registered listeners. sendContactRestoreRequest sends a 9-byte packet tagged with
 * the same code getType returns. The matching reply reaches handle, which reads a header and, on
 * success, decodes a ':'-separated list of ';'-separated tel/alias/description entries. Every
 * outcome is reported through onContactsRestored to each value in listeners: success with entries,
 * success with none, or failure.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.KeyValueEntry;
import cn.beldano.um2.toolKits.ByteCodec;
import cn.beldano.um2.toolKits.Logger;

public final class ContactRestoreProtocol implements ProtocolHandler{
	/**
	 * Only the map's values are used, and each must be a ContactRestoreListener; otherwise the
	 * cast in handle throws and the catch there swallows it.
	 */
	public HashMap listeners = new HashMap();
	
	public static void sendContactRestoreRequest(){
		// Little-endian layout: the code byte, the current contact index, then a zero int, 1+4+4 =
		// 9 bytes.
		ByteBuffer restoreBuffer = ByteBuffer.allocate(1+4+4);
		restoreBuffer.order(ByteOrder.LITTLE_ENDIAN);
		restoreBuffer.put((byte) 61);
		restoreBuffer.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
		restoreBuffer.putInt(0);
		restoreBuffer.flip();
		Log.i("protocol", "downloadContacFromServer发送请求恢复通讯录===========");
		ChatCore.getInstance().getConnection().send(restoreBuffer.array(),restoreBuffer.array().length,2);
	}
	
	@Override
	public final boolean handle(byte[] data, int len) {
		if (data[0] == this.getType()) {
			Logger.infoTagged("protocol", "=========downloadContacFromServer恢复通讯录开始解析");
			List friends = new ArrayList();
			List mobiles = new ArrayList();
			try {

				ByteBuffer recvBuf = ByteBuffer.wrap(data, 0, len);
				recvBuf.order(ByteOrder.LITTLE_ENDIAN);
				// Header: type byte, umid int, result byte. A result of 0 means success; any other
				// value goes to the failure branch.
				byte type = recvBuf.get(); // 1
				int umid = recvBuf.getInt();// 4
				byte result = recvBuf.get();// 1
				
				Logger.infoTagged("protocol","协议头的信息:\n"+"type:"+type+"=="+"umid:"+umid+"=="+"result:"+result);
				if (result == 0) {
					
					int umidCount = recvBuf.getInt();
					// index is the number of entries the server reports. Zero skips the payload
					// entirely and reports an empty list.
					int index = recvBuf.getInt();//ehCount
					Log.i("protocol", "downloadContacFromServer恢复通讯录成功 count:"+ index +"ehMap.size(): "+listeners.size());
					if (index != 0) {
						int ehLen = recvBuf.getInt();
						// Rejects a declared length longer than the bytes left before allocating
						// an array of that size.
						if (ehLen > recvBuf.remaining()) {
							throw new BufferUnderflowException();
						}
						byte[] ehBytes = new byte[ehLen];
						recvBuf.get(ehBytes);
						String ehsTemp = ByteCodec.decode(ehBytes);
						// Example: "123;Bob:456;Ann;friend" splits into two entries. The first has
						// a tel and an alias; the second also has a description.
						String[] TempSplit = ehsTemp.split(":");
						for (int k = 0; k < TempSplit.length; k++) {
							
								String[] splits = TempSplit[k].split(";");
								KeyValueEntry userCon = new KeyValueEntry();// 初始化用户信息
								switch (splits.length) {
								
								case 1:
									userCon.setValue(splits[0]);// 设置Tel
									break;
								case 2:
									userCon.setValue(splits[0]);// 设置Tel
									userCon.setKey(splits[1]);// 设置设置用户别名
									break;
								case 3:
									userCon.setValue(splits[0]);// 设置Tel
									userCon.setKey(splits[1]);//设置设置用户别名
									userCon.setDescription(splits[2]);//设置用户Desc
									break;
								}
									
							// An entry is kept only when its tel is not "800" and its alias is not
							// "UM小秘书"; matching either one excludes it.
							if(!userCon.getValue().equals("800") && !userCon.getKey().equals("UM小秘书") ) {
									friends.add(userCon);
							}else{
								System.out.println("usercon.getTel():"+userCon.getValue());
							}
						}
						
						
						if (listeners.size() > 0) {
							Set set = listeners.entrySet();
							Iterator it = set.iterator();
							Map.Entry ent = null;
							while (it.hasNext()) {
								ent = (Map.Entry) it.next();
								ContactRestoreListener listener = (ContactRestoreListener) ent.getValue();
								// The fourth argument receives umidCount. The third is the
								// server's entry count, which can differ from friends.size() after
								// filtering.
								listener.onContactsRestored(result, friends, index, umidCount);
							}
						}
					}else{
						if (listeners.size() > 0) {
							Set set = listeners.entrySet();
							Iterator it = set.iterator();
							Map.Entry ent = null;
							while (it.hasNext()) {
								ent = (Map.Entry) it.next();
								ContactRestoreListener listener = (ContactRestoreListener) ent.getValue();
								// With no entries, listeners get a count of 0 and an empty list.
								listener.onContactsRestored(result, friends, 0, umidCount);
							}
						}
					}

				}else {
					Log.e("protocol", "downloadContacFromServer恢复通讯录===========失败");
					
					if (listeners.size() > 0) {
						Set set = listeners.entrySet();
						Iterator it = set.iterator();
						Map.Entry ent = null;
						while (it.hasNext()) {
							ent = (Map.Entry) it.next();
							ContactRestoreListener listener = (ContactRestoreListener) ent.getValue();
							// On failure, both counts are 0 and the list is empty.
							listener.onContactsRestored(result, friends, 0, 0);
						}
					}
				}

			} catch (Exception e) {
				// Any parse failure is printed and swallowed, so listeners get no call for that
				// packet while handle still returns true.
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	@Override
	public final byte getType() {
		return 61;
	}

}
