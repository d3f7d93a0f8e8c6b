/*
 * Sends a search for circles or users (protocol byte 0x5f) built from a map of key/value
 * conditions, and parses the reply into CircleBean or InfoBean lists. queryCircleInfo sizes the
 * buffer in one pass over the map and writes it in a second pass. Both passes must see the same
 * entries, so the map must not change between them. handle uses the echoed query type to pick the
 * record layout and passes the result to every CircleQueryListener.
 */
package cn.beldano.um2.protocol.circle;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.ByteCodec;
import cn.beldano.um2.toolKits.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CircleQueryRequest implements ProtocolHandler {
	/**
	 * The values must be CircleQueryListener instances; handle ignores the keys.
	 */
	public HashMap listeners=new HashMap();
	public static void queryCircleInfo(int type, int optionType, HashMap queryConditions)
	{
		// 7 bytes is the header: protocol byte, 4-byte user index, type byte and subtype byte.
		int ll=7;//目前长度
		int tempid;
		String tempstr;
		Iterator entries = queryConditions.entrySet().iterator();
		//定位接口：查询圈信息，所需的长度，以供申请字节流使用
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries.next();
			// Keys must be Integer and values String, or the casts throw ClassCastException before
			// anything is sent.
			tempid = (Integer) entry.getKey();
			tempstr = (String) entry.getValue();
			Logger.infoTagged("protocol", "key:"+tempid+" value:"+tempstr);
			// Each condition adds 2 bytes (key and length) plus its encoded bytes. For example,
			// one condition {1:"abc"} gives 7+2+3 = 12 bytes.
			ll+=(2+tempstr.getBytes().length);
		}
		
		//申请字节流
		final ByteBuffer bout=ByteBuffer.allocate(ll);
		bout.order(ByteOrder.LITTLE_ENDIAN);
		bout.put((byte)0x5f);//协议编号
		bout.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());//用户的自编号
		bout.put((byte)type);//查询的类型，圈=0，用户=1
		bout.put((byte)optionType);//子类型
		//根据协议，匹配查询对象的属性
		entries = queryConditions.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries.next();
			tempid = (Integer) entry.getKey();
			tempstr = (String) entry.getValue();
			//属性填充的良好性未判定
			bout.put((byte)tempid);//查询条件的类型
			// The length is written as a single byte, so each value must encode to a size that
			// fits in one byte. The same default-charset getBytes is used here as in the sizing
			// pass, so the buffer size matches.
			bout.put((byte)tempstr.getBytes().length);//数据长度
			bout.put((tempstr).getBytes());//查询条件的内容
		}
		bout.flip();
		ChatCore.getInstance().getConnection().send(bout.array(), bout.limit(), 2);
		Log.i("protocol", "queryCircleInfor ======");
	}
	
	@Override
	public byte getType() {
		return (byte)0x5f;
	}

	@Override
	public boolean handle(byte[] datas, int size) {
		boolean ret=false;
		// Only 0x5f packets are parsed; others return false.
		if( datas[0]==(byte)0x5f )
		{
			ByteBuffer bin=ByteBuffer.wrap(datas, 0, size);
			bin.order(ByteOrder.LITTLE_ENDIAN);
			
			byte type=bin.get(); 
			int fromUmid = bin.getInt();
			byte queYpe = bin.get();
			byte result=bin.get();
			List infoBeans = new ArrayList();
			Log.i("protocol", "queryCircleInfor 开始解析======");
			// Query type 0 means circle records and 1 means user records. Any other type reaches
			// no listener, but the packet is still reported as handled.
			if(queYpe==(byte)0x00){
				if(result == 0){
					// Each circle record is: one byte, circle id int, version int, length-prefixed
					// name, two one-byte fields, creator int, time double, user count int. It has
					// no user-type byte and no intro, unlike the list reply.
					int size_o = bin.getInt();//圈数量 
					for(int i = 0; i < size_o; i++){
						int bitMask = bin.get();
						
						int circleId = bin.getInt();
						int versin = bin.getInt();
						
						int nameLength = bin.get() & 0xFF;
						byte[] nameBuff = new byte[nameLength];
						bin.get(nameBuff);
						String name = "";
						try {
							// The name is decoded even when its length is 0, unlike the list and
							// user branches.
							name = ByteCodec.decode(nameBuff);
							int pl = bin.get();
							int pro = bin.get();
							int cur = bin.getInt();
							// The double is truncated to a long.
							long time = (long)bin.getDouble();
							int susers = bin.getInt();
							CircleBean bean = new CircleBean();
							bean.setCircleId(circleId);
							bean.setCircleName(name);
							bean.setBigType(pl);
							bean.setCircleProperty(pro);
							bean.setCreateDate(time);
							bean.setCreateUmid(cur);
							bean.setVersion(versin);
							bean.setUserCount(susers);
							infoBeans.add(bean);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(listeners.size()>0)
					{
						Iterator iter = listeners.entrySet().iterator();
						while (iter.hasNext()) {
						    Map.Entry entry = (Map.Entry) iter.next();
						    CircleQueryListener listener = (CircleQueryListener)entry.getValue();
						    // On success listeners get a non-null list, which is empty when the
						    // count is 0; on failure they get null.
						    listener.onQueryResult(result,queYpe,infoBeans);
						}
					}
				}
				else
				{
					if(listeners.size()>0)
					{
						Iterator iter = listeners.entrySet().iterator();
						while (iter.hasNext()) {
						    Map.Entry entry = (Map.Entry) iter.next();
						    CircleQueryListener listener = (CircleQueryListener)entry.getValue();
						    listener.onQueryResult(result,queYpe,null);
						}
					}
				}
			}else if(queYpe==(byte)0x01){
				if(result == 0){
					// Each user record is: one byte, sort number int, masked name length and name,
					// signed way length and bytes, then a state byte.
					int size_o = bin.getInt();//用户数量 
					for(int i = 0; i < size_o; i++){
						int bitMask = bin.get();
						int sortNum = bin.getInt();
						int nameLength = bin.get() & 0xFF;
						byte[] nameBuff = new byte[nameLength];
						bin.get(nameBuff);
						String name = "";
						try {
							if(nameLength>0){
								name = ByteCodec.decode(nameBuff);
							}
							int wayLength = bin.get();
							byte[] wayname = new byte[wayLength];
							bin.get(wayname);
							// The second string is decoded with the platform default charset, not
							// ByteCodec, and is stored as the bean's url.
							String username = new String(wayname);
							byte state=bin.get();
							InfoBean bean = new InfoBean();
							bean.setSort(sortNum);
							// InfoBean fields are reused: code holds the decoded name and url
							// holds the second string.
							bean.setCode(name);
							bean.setUrl(username);
							bean.setState(state);
							infoBeans.add(bean);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(listeners.size()>0)
					{
						Iterator iter = listeners.entrySet().iterator();
						while (iter.hasNext()) {
						    Map.Entry entry = (Map.Entry) iter.next();
						    CircleQueryListener listener = (CircleQueryListener)entry.getValue();
						    listener.onQueryResult(result,queYpe,infoBeans);
						}
					}
				}
				else
				{
					if(listeners.size()>0)
					{
						Iterator iter = listeners.entrySet().iterator();
						while (iter.hasNext()) {
						    Map.Entry entry = (Map.Entry) iter.next();
						    CircleQueryListener listener = (CircleQueryListener)entry.getValue();
						    listener.onQueryResult(result,queYpe,null);
						}
					}
				}
			}
			ret=true;
		}
		return ret;
	}

}
