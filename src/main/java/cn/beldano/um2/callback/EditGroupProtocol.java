/*
 * Builds and sends department create, update and delete requests under command byte 87, and turns
 * the matching reply into listener callbacks. The three public senders differ only in the mode
 * byte they pass to sendEditGroup. sendEditGroup lays out a little-endian 10-byte header and a
 * length-prefixed body, then hands the array to the shared connection. handle parses a raw reply
 * packet and passes the result to every value in the listeners map.
 */
package cn.beldano.um2.callback;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Set;

public final class EditGroupProtocol implements ProtocolHandler {
	
	
	/**
	 * Written as the sub-type byte that follows the sender id in every request built by
	 * sendEditGroup.
	 */
	public static byte GROUP_TYPE = 0x04;
	public static byte MODE_CREATE = 0x00;
	public static byte MODE_UPDATE = 0x01;
	public static byte MODE_DELETE = 0x02;
	

	/**
	 * Keys are cast to String and values to EditGroupListener when replies are dispatched, so
	 * entries must have those types.
	 */
	public HashMap listeners = new HashMap();
	
	private static void sendEditGroup(byte mode, int myumid, GroupInfoBean gib){
		Logger.info("Protocol_EditGroup start");
		try{
			String parentnode = gib.getParentNode();
			int parentLen = 0;
			// An empty parent node is sent as a zero length byte with no following bytes.
			if(StringUtils.isNotEmpty(parentnode)){
				parentLen = parentnode.getBytes().length;
			}
			String no = gib.getNo();
			int noLen = no.getBytes().length;
			String name = gib.getName();
			int nameLen = name.getBytes().length;
			String remark = gib.getRemark();
			int remarkLen = 0;
			if(StringUtils.isNotEmpty(remark)){
				remarkLen = remark.getBytes().length;
			}
			
			// Body length counts 1 mode byte, 4 enterprise id bytes and 1 parent length byte (the
			// leading 6), then parent bytes, 1+no, 1+name, and 4+remark. With parent "A", no "01",
			// name "HR" and no remark, that is 6+1+1+2+1+2+4+0=17 bytes.
			int blen = 6+parentLen+1+noLen+1+nameLen+4+remarkLen;
			// Header is 1 command byte, 4 umid bytes, 1 type byte and 4 body-length bytes, so the
			// example above allocates 27 bytes.
			ByteBuffer buf = ByteBuffer.allocate(1+4+1+4+blen);
			
			buf.order(ByteOrder.LITTLE_ENDIAN);
			buf.put((byte) 87);
			buf.putInt(myumid);
			buf.put(GROUP_TYPE);
			buf.putInt(blen);
			buf.put(mode);
			
			buf.putInt(gib.getEnterpriseId());
			// String lengths are measured with the default charset and written as one byte, so
			// each of these fields must stay under 256 encoded bytes.
			buf.put((byte)parentLen);
			if(parentLen > 0){
				buf.put(parentnode.getBytes());
			}
			buf.put((byte)noLen);
			buf.put(no.getBytes());
			buf.put((byte)nameLen);
			buf.put(name.getBytes());
			buf.putInt(remarkLen);
			if (remarkLen > 0) {
				buf.put(remark.getBytes());
			}
			((Buffer) buf).flip();
			Logger.info("Protocol_EditGroup send data...");
			ChatCore.getInstance().getConnection().send(buf.array(),buf.limit(),2);
		}catch(Exception e){
			Logger.error("Protocol_EditGroup get a exception:");
			e.printStackTrace();
		}
		Logger.info("Protocol_EditGroup end");
	}
	public static void createGroup(int myumid, GroupInfoBean gib){
		sendEditGroup(MODE_CREATE, myumid, gib);
	}
	public static void updateGroup(int myumid, GroupInfoBean gib){
		sendEditGroup(MODE_UPDATE, myumid, gib);
	}
	public static void deleteGroup(int myumid, GroupInfoBean gib){
		sendEditGroup(MODE_DELETE, myumid, gib);
	}

	@Override
	public final byte getType() {
		return 87;
	}

	@Override
	public final boolean handle(byte[] b, int len) {
		
		// Only packets starting with command byte 87 are parsed; anything else returns false
		// untouched.
		if(b[0] == 87){
			Logger.info("Protocol_EditGroup parse data start");
			try{
				ByteBuffer buf = ByteBuffer.wrap(b,0,len);
				buf.order(ByteOrder.LITTLE_ENDIAN);
				
				// Reply layout is command, umid, mode, result, id and version: 15 bytes. A shorter
				// packet throws and takes the failure path below.
				byte type = buf.get();
				int umid = buf.getInt();
				byte mode = buf.get();
				byte result = buf.get();
				int id = buf.getInt();
				int version = buf.getInt();
				
				Logger.verbose("Modify Group:"+new StringBuffer()
						.append(type+",")
						.append(umid+",")
						.append(mode+",")
						.append(result+",")
						.append(id+",")
						.append(version)
						.toString());
				
				
				Logger.info("Protocol_EditGroup parse data callback");
				for(String key:(Set<String>) listeners.keySet()){
					EditGroupListener egl = (EditGroupListener)listeners.get(key);
					egl.onEditGroupResult(mode, result, id, version);
				}
				
				
			}catch(Exception e){
				// Any parse failure reports mode -1 with zero result, id and version to every
				// listener, and handle returns false.
				Logger.info("Protocol_EditGroup parse data get a exception:");
				e.printStackTrace();
				for(String key:(Set<String>) listeners.keySet()){
					EditGroupListener egl = (EditGroupListener)listeners.get(key);
					egl.onEditGroupResult(-1, 0, 0, 0);
				}
				return false;
			}
			Logger.info("Protocol_EditGroup parse data end");
			return true;
		}
		return false;
	}
	
	

}
