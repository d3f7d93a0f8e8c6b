/*
 * Uploads contact-book maintenance data and passes the server's one-byte result to listeners.
 * uploadRepairContact packs the current contact index, an operation type, the old number as
 * platform-charset bytes and the number list encoded by ByteCodec. Each of the two strings gets a
 * 4-byte length prefix before the packet is sent. handle reads back the type byte, an int and a
 * result byte, then calls onValue on every IntListener stored in listeners.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.toolKits.ByteCodec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 *维护通讯录
 */
public final class RepairContactProtocol implements ProtocolHandler{

	public HashMap listeners = new HashMap();
	
	public RepairContactProtocol() {
	}

	@Override
	public byte getType() {
		return 0x3f;
	}

	@Override
	public boolean handle(byte[] message, int length) {
		if (message[0] != (byte) 0x3f) {
			return false;
		}else {
			Log.i("protocol", "=========RepairContactToServer维护通讯录开始解析+ehMap.size():"+listeners.size());
			ByteBuffer buff = ByteBuffer.wrap(message, 0, length); 
			buff.order(ByteOrder.LITTLE_ENDIAN); 
			buff.get(); 
			int someid = buff.getInt();
			// Only the result byte reaches listeners; the int before it is read just to advance
			// the position.
			byte result = buff.get();
			if (listeners.size() > 0) {  
				Set ee = listeners.entrySet();
				Iterator ite = ee.iterator();
				while (ite.hasNext()) { 
					Map.Entry ep = (Map.Entry) ite.next();
					IntListener el=(IntListener)ep.getValue();
					el.onValue(result);
				}
			}
			return true;
		}
	}
	
	/** 
	 * 发送通讯录上传到服务器
	 * @param type 上传类型
	 * @param oldtel
	 * @param tellist
	 */
	public static void uploadRepairContact(int type,String oldtel,String tellist){
		
		Log.i("protocol","=========RepairContactToServer维护通讯录上传 type:"+type+" oldtel:"+oldtel+"tellist:"+tellist);
		try {
			byte[] totellist = oldtel.getBytes();
			int iTelLength = totellist.length;
			byte[] btellist = ByteCodec.encode(tellist);
			int itellist = btellist.length;
			
			// The 14 fixed bytes are type 1 + index 4 + operation 1 + two 4-byte length prefixes.
			// For example, a 3-byte old number and a 5-byte list give a 22-byte buffer.
			ByteBuffer buff = ByteBuffer.allocate(iTelLength+itellist+14);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.put((byte) 0x3f);
			buff.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
			// Only the low 8 bits of type are sent.
			buff.put((byte) type);
			buff.putInt(iTelLength);
			buff.put(totellist);
			buff.putInt(itellist);
			buff.put(btellist);
			buff.flip();
			
			ChatCore.getInstance().getConnection()
			.send(buff.array(), buff.limit(), 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
