/*
 * Sends circle join operations and dispatches the server's replies by operation type.
 * sendApplyAddedInCircle builds a little-endian packet of type byte, current contact index,
 * operation byte and circle id, followed by fields that depend on the operation. handle reads the
 * type byte, an int and an operation byte. Each case then reads its own fields, sometimes fills a
 * UserBean, and calls onCircleApply on every CircleApplyListener in listeners. The meaning of each
 * argument position changes from case to case, so listeners must branch on the type argument.
 */
package cn.beldano.um2.protocol.circle;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.store.UserBean;
import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.ByteCodec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 所有圈的消息的处理分发
 */
public final class CircleApplyProtocol implements ProtocolHandler {

	public HashMap listeners = new HashMap();

	public CircleApplyProtocol() {
	}

	@Override
	public byte getType() {
		return 0x62;
	}

	/**
	 * PktType 8位    0x62
	 * Umid 32位
	 * OptType 8位                                    //操作类型
	 * 之后的内容根据操作类型而定
	 */
	@Override
	public boolean handle(byte[] message, int length) {
		if (message[0] != (byte) 0x62) {
			return false;
		} else {
			// handle has no surrounding try: a reply shorter than its case expects throws
			// BufferUnderflowException out of handle.
			ByteBuffer buff = ByteBuffer.wrap(message, 0, length);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			byte b = buff.get();
			Log.i("protocol", "ApplyAddedInCircle 开始解析======begin");
			// This int is passed unchanged as the result argument in cases 0, 4, 5 and 9, and
			// stored as the UserBean gender in cases 4 and 9.
			int result = buff.getInt();
			byte buffer[];
			byte flag = buff.get();
			switch (flag) {
			
			// Case 0 reads an int and then a byte; the byte goes first as Umid and the int second
			// as pathid.
			case 0:
				// 接着是圈子ID
				int result0 = buff.getInt();
				// 然后是是否通过
				b = buff.get();
				if (listeners.size() > 0) {
					Set ee = listeners.entrySet();
					Iterator ite = ee.iterator();
					while (ite.hasNext()) {
						Map.Entry ep = (Map.Entry) ite.next();
						CircleApplyListener el = (CircleApplyListener) ep.getValue();
						el.onCircleApply(b,result0,null,flag,result,"","",0,0);
					}
				}
				break;
			case 4:
				//接着是圈子ID
				int ircleId = buff.getInt();
				//号码
				byte[] bPhone=new byte[buff.get()];
				buff.get(bPhone);
				String phone = "";
				try {
					//解码
					phone = ByteCodec.decode(bPhone);
				} catch (Exception e) {
					e.printStackTrace();
				}
				UserBean user = new UserBean();
				user.setPhone(phone);
				// The circle id is kept in the age field.
				user.setAge(ircleId);
				user.setGender(result);
				if (listeners.size() > 0) {
					Set ee = listeners.entrySet();
					Iterator ite = ee.iterator();
					while (ite.hasNext()) {
						Map.Entry ep = (Map.Entry) ite.next();
						CircleApplyListener el = (CircleApplyListener) ep.getValue();
						el.onCircleApply(0,ircleId,user,flag,result,"","",0,0);
					}
				}
				break;
			// Case 1 reads the circle id and an int kept as gender, then four byte-prefixed
			// strings: phone via ByteCodec, then flag, name and email in the platform charset.
			// Only the name length is masked with 0xFF, allowing up to 255 bytes.
			case 1:
				int id = buff.getInt();
				user=new UserBean();
				user.setGender(buff.getInt());
				user.setAge(id);
				//号码
				bPhone=new byte[buff.get()];
				buff.get(bPhone);
				try {
					//解码
					user.setPhone(ByteCodec.decode(bPhone));
				} catch (Exception e) {
					e.printStackTrace();
				} 
				byte[] bflag=new byte[buff.get()];
				buff.get(bflag);
				user.setFlag(new String(bflag));
				//名字
				bflag=new byte[buff.get() & 0xFF];
				buff.get(bflag);
				user.setName(new String(bflag));
				//邮箱
				bflag=new byte[buff.get()];
				buff.get(bflag);
				user.setEmail(new String(bflag));
				if (listeners.size() > 0) {
					Set ee = listeners.entrySet();
					Iterator ite = ee.iterator();
					while (ite.hasNext()) {
						Map.Entry ep = (Map.Entry) ite.next();
						CircleApplyListener el = (CircleApplyListener) ep.getValue();
						// The gender value is passed as the result argument here, not the leading
						// int.
						el.onCircleApply(0,id,user,flag,user.getGender(),"","",0,0);
					}
				}
				break;
			// Cases 2, 3 and 8 share one layout: circle id, an int passed as result, and a byte
			// passed first.
			case 2:
				//接着是圈子ID
				id = buff.getInt();
				result0 = buff.getInt();
				//然后是是否通过
				b = buff.get();
				if (listeners.size() > 0) {
					Set ee = listeners.entrySet();
					Iterator ite = ee.iterator();
					while (ite.hasNext()) {
						Map.Entry ep = (Map.Entry) ite.next();
						CircleApplyListener el = (CircleApplyListener) ep.getValue();
						el.onCircleApply(b,id,null,flag,result0,"","",0,0);
					}
				}
				break;
			case 3:
				id = buff.getInt();
				result0 = buff.getInt();
				//然后是是否通过
				b = buff.get();
				if (listeners.size() > 0) {
					Set ee = listeners.entrySet();
					Iterator ite = ee.iterator();
					while (ite.hasNext()) {
						Map.Entry ep = (Map.Entry) ite.next();
						CircleApplyListener el = (CircleApplyListener) ep.getValue();
						el.onCircleApply(b,id,null,flag,result0,"","",0,0);
					}
				}
				break;
			// Case 6 follows the case-2 layout and then adds a byte-prefixed ByteCodec phone,
			// which is the only field set on the user.
			case 6:
				//接着是圈子ID
				id = buff.getInt();
				result0 = buff.getInt();
				//然后是是否通过
				b = buff.get();
				//号码
				bPhone=new byte[buff.get()];
				buff.get(bPhone);
				phone = "";
				try {
					//解码
					phone = ByteCodec.decode(bPhone);
				} catch (Exception e) {
					e.printStackTrace();
				}
				user=new UserBean();
				user.setPhone(phone);
				if (listeners.size() > 0) {
					Set ee = listeners.entrySet();
					Iterator ite = ee.iterator();
					while (ite.hasNext()) {
						Map.Entry ep = (Map.Entry) ite.next();
						CircleApplyListener el = (CircleApplyListener) ep.getValue();
						el.onCircleApply(b,id,user,flag,result0,"","",0,0);
					}
				}
				break;
			// Cases 9 and 5 read circle id, a byte and a phone, but pass the leading int as
			// result. Case 9 also stores that int as gender.
			case 9:
				//接着是圈子ID
				id = buff.getInt();
				//然后是是否通过
				b = buff.get();
				//号码
				bPhone=new byte[buff.get()];
				buff.get(bPhone);
				phone = "";
				try {
					//解码
					phone = ByteCodec.decode(bPhone);
				} catch (Exception e) {
					e.printStackTrace();
				} 
				user = new UserBean();
				user.setPhone(phone);
				user.setGender(result);
				if (listeners.size() > 0) {
					Set ee = listeners.entrySet();
					Iterator ite = ee.iterator();
					while (ite.hasNext()) {
						Map.Entry ep = (Map.Entry) ite.next();
						CircleApplyListener el = (CircleApplyListener) ep.getValue();
						el.onCircleApply(b,id,user,flag,result,"","",0,0);
					}
				}
				break;
			// Case 7 reads the circle id, a byte-prefixed address, a type byte, an int, then a
			// name whose length is masked to 0..255. The address and the name fill the htid and
			// address parameters, in that order.
			case 7:
				//接着是圈子ID
				id = buff.getInt();
				//地址长度
				b = buff.get();
				String address = "";
				// A negative or too-large length throws before anything is consumed. The address
				// then stays empty and the next read starts where the address bytes began.
				try {
					buffer = new byte[b];
					buff.get(buffer);
					address = buffer.length > 0 ? new String(buffer) : "";
				} catch (Exception e) {
				}
				new UserBean().setAge(id);
				byte type1 = buff.get();
				int result1 = buff.getInt();
				String uname;
				// A failure reading the name gives an empty name instead of aborting the case.
				try {
					buffer=new byte[buff.get() & 0xFF];
					buff.get(buffer);
					if(buffer.length>0){
						uname = new String(buffer);

					} else {
						uname = "";
					}
				} catch (Exception e) {
					uname = "";
				}
				if (listeners.size() > 0) {
					Set ee = listeners.entrySet();
					Iterator ite = ee.iterator();
					while (ite.hasNext()) {
						Map.Entry ep = (Map.Entry) ite.next();
						CircleApplyListener el = (CircleApplyListener) ep.getValue();
						el.onCircleApply(0,id,null,flag,0,address,uname,type1,result1);
					}
				}
				break;
			case 5:
				//接着是圈子ID
				id =  buff.getInt();
				//然后是是否通过
				b = buff.get();
				//号码
				bPhone=new byte[buff.get()];
				buff.get(bPhone);
				phone = "";
				try {
					//解码
					phone = ByteCodec.decode(bPhone);
				} catch (Exception e) {
					e.printStackTrace();
				} 
				user=new UserBean();
				user.setPhone(phone);
				if (listeners.size() > 0) {
					Set ee = listeners.entrySet();
					Iterator ite = ee.iterator();
					while (ite.hasNext()) {
						Map.Entry ep = (Map.Entry) ite.next();
						CircleApplyListener el = (CircleApplyListener) ep.getValue();
						el.onCircleApply(b,id,user,flag,result,"","",0,0);
					}
				}
				break;
			case 8:
				//接着是圈子ID
				id =  buff.getInt();
				result0 = buff.getInt();
				//然后是是否通过
				b = buff.get();
				if (listeners.size() > 0) {
					Set ee = listeners.entrySet();
					Iterator ite = ee.iterator();
					while (ite.hasNext()) {
						Map.Entry ep = (Map.Entry) ite.next();
						CircleApplyListener el = (CircleApplyListener) ep.getValue();
						el.onCircleApply(b,id,null,flag,result0,"","",0,0);
					}
				}
				break;
			// Unknown operations read nothing more, notify no one and still return true.
			default:

				break;
			}
			return true;
		}
	}

	/**
	 * 发送加入圈子的各种操作
	 * @param type 操作类型
	 * @param circleId 圈子ID
	 * @param phone 号码，类型0、4、6时发送
	 * @param result 结果，类型2、6时发送
	 * @param userId 类型2、6时发送
	 */
	public static void sendApplyAddedInCircle(int type, int circleId, String phone, int result, int userId) {
		// Only operations 0, 2, 4 and 6 allocate a buffer. Any other type leaves buff null, and
		// the resulting exception is printed, so nothing is sent.
		try {
			ByteBuffer buff = null;
			int len = 0;
			byte[] bPhone;
			if (type == 0) {
				bPhone = ByteCodec.encode(phone);
				len = bPhone.length;
				// 11 = type 1 + index 4 + operation 1 + circle id 4 + length byte 1. For example,
				// a 7-byte encoded phone gives 18.
				buff = ByteBuffer.allocate(len + 11);
			} else if (type == 2) {
				// 15 = the 10-byte common prefix + a 4-byte userId + a 1-byte result.
				buff = ByteBuffer.allocate(15);
				bPhone = null;
				len = 4;
			} else if (type == 4) {
				bPhone = ByteCodec.encode(phone);
				len = bPhone.length;
				buff = ByteBuffer.allocate(len + 11);
			} else if (type == 6) {
				bPhone = ByteCodec.encode(phone);
				len = bPhone.length;
				// Type 6 adds userId and result to the type-0 layout, so the size is len + 16.
				buff = ByteBuffer.allocate(len + 11 + 4 + 1);
			} else {
				bPhone = null;
			}
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.put((byte) 0x62);
			buff.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
			buff.put((byte) type);
			buff.putInt(circleId);
			if (type == 0) {
				// Only the low 8 bits of the phone length are written, while all of its bytes are.
				buff.put((byte) len);
				buff.put(bPhone);
			} else if (type == 2) {
				buff.putInt(userId);
				buff.put((byte) result);
			} else if (type == 4) {
				buff.put((byte) len);
				buff.put(bPhone);
			} else if (type == 6) {
				buff.putInt(userId);
				buff.put((byte) result);
				buff.put((byte) len);
				buff.put(bPhone);
			}
			buff.flip();
			ChatCore.getInstance().getConnection().send(buff.array(), buff.limit(), 2);
			Log.i("protocol", "ApplyAddedInCircle send end Crresult:" + result + " type:" + type + " circleid:" + circleId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
