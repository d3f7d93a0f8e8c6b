/*
 * Fetches every circle's member list for the current contact and turns the reply into CircleMember
 * objects. requestAllKinds sends a 13-byte little-endian request: type byte, contact index, a
 * fixed group id of 2 and version 0. handle checks the type byte and reads a 22-byte header. For
 * each of count rows it reads an int-length semicolon-separated text and an int-length status
 * blob, and builds a member from the text's second to sixth fields. The finished list goes once to
 * every CircleAllKindsListener in listeners.
 */
package cn.beldano.um2.protocol.circle;

import cn.beldano.um2.data.store.CircleMember;
import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.toolKits.Logger;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.beldano.um2.protocol.ProtocolHandler;

/**
 * 获取所有圈的联系人
 */
public final class CircleAllKindsProtocol implements ProtocolHandler {

	public HashMap listeners = new HashMap();

	public CircleAllKindsProtocol() {
	}

	@Override
	public byte getType() {
		return 0x20;
	}

	@Override
	public boolean handle(byte[] message, int size) {
		// Logged before the type check, so it also appears for messages that are then rejected.
		Logger.info("CircleGetAllKindsUMuser Response start.");
		int rowSize=0;
		if (message[0] != (byte) 0x20) {
			return false;
		} else {
			
			ByteBuffer buff = ByteBuffer.wrap(message, 0, size);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			byte packType = buff.get();//类型
			int umId = buff.getInt();//umId
			int grid  = buff.getInt();//groupId
			byte result = buff.get();
			int version = buff.getInt();
			int count = buff.getInt();
			// allSize is only logged; row boundaries come from each row's own length prefix.
			int allSize = buff.getInt();
			Logger.debug(
					"Type:" + packType + 
					"|umId:" + umId + 
					"|groupId:" + grid +
					"|result:" + result + 
					"|version:" + version + 
					"|count:" + count+
					"|allsize:"+allSize);
			
			List list = new ArrayList();
			for (int i = 0; i < count; i++) {
				rowSize = buff.getInt();//记录的大小
				Logger.verbose("--------------------");
				// A row size of 0 or less is logged and skipped, and no status field is read for
				// it, so the next int is taken as the next row's size.
				if (rowSize > 0) {
					Logger.verbose("rowSize:" + rowSize);
					// There is no try here: a bad length throws BufferUnderflowException out of
					// handle before any listener is called.
					byte[] rowData = readBytes(buff, rowSize);
					String data = new String(rowData);
					Logger.verbose("data:" + data);
					String[] msgs = data.split(";");
					
					// Pads missing fields with empty strings so short rows still give five
					// constructor arguments. For example, "x;a;b" yields a, b and three empty
					// strings, since field 0 is skipped; fields past the sixth are ignored.
					String[] dataArr = {"", "", "", "", "", ""};
					for(int j = 0; j < dataArr.length; j++){
						if(j < msgs.length){
							dataArr[j] = msgs[j];
						}
					}
					int statusSize = buff.getInt();
					// The status bytes are read only to advance past them and are not stored in
					// the member.
					byte[] isOline = readBytes(buff, statusSize);
					// 第一个字段不使用
					int index = 1;
					CircleMember member = new CircleMember(
							dataArr[index++],
							dataArr[index++],
							dataArr[index++],
							dataArr[index++],
							dataArr[index++]);

					list.add(member);
					Logger.verbose("--------------------");
				}else{
					Logger.warn("rowSize:" + rowSize);
				}
			}		
			// Every listener receives the same List instance, which is empty when count is 0.
			if (listeners.size() > 0) {
				Set ee = listeners.entrySet();
				Iterator ite = ee.iterator();
				while (ite.hasNext()) {
					Map.Entry ep = (Map.Entry) ite.next();
					CircleAllKindsListener el = (CircleAllKindsListener) ep.getValue();
					el.onAllKinds(list);
				}
			}
		}
		Logger.info("CircleGetAllKindsUMuser Response finish.");
		return true;
	}

	private static byte[] readBytes(ByteBuffer buff, int len) {
		if (len < 0 || len > buff.remaining()) {
			throw new BufferUnderflowException();
		}
		byte[] data = new byte[len];
		buff.get(data);
		return data;
	}
	
	
	
	/**
	 * 所有圈的联系人
	 */
	public static void requestAllKinds(){
		Logger.info("CircleGetAllKindsUMuser Request Submit start.");
		int umid = ContactRegistry.getInstance().getCurrentContact().getIndex(); 
		int groupId=2;
		int version = 0;
		Logger.debug("groupId:" + groupId +"|version:" + version + "|umid:" + umid);
		// 13 bytes: 1 type byte plus three 4-byte ints.
		ByteBuffer buff = ByteBuffer.allocate(1 + 4 + 4 + 4);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		buff.put((byte) 0x20);
		buff.putInt(umid);
		buff.putInt(groupId);
		buff.putInt(version);
		buff.flip();
		ChatCore.getInstance().getConnection().send(buff.array(), buff.limit(),2);	
		Logger.info("CircleGetAllKindsUMuser Request Submit finish.");
	}
}
