/*
 * Builds the circle-list request (protocol byte 0x5d) and parses the matching reply into
 * CircleBean objects. The static requestCircleList sends the request over the ChatCore connection.
 * When the reply arrives, handle decodes it and passes the list to every registered
 * CircleListListener. The reply is linked to the request only by the shared 0x5d type byte. Both
 * sides include an extra orgId int only when the circle type is 1, so the request and reply
 * layouts must stay in step.
 */
package cn.beldano.um2.protocol.circle;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.CircleBean;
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

public final class CircleListRequest implements ProtocolHandler {
	
	/**
	 * Registered listeners, keyed by anything; handle ignores the keys and calls every value, so
	 * each value must be a CircleListListener or the cast in handle throws.
	 */
	public HashMap listeners=new HashMap();
	
	public static void requestCircleList(int type,int version)
	{
		// The fixed part is 1+4+1+4 = 10 bytes; a type of 1 adds the 4-byte orgId, giving 14.
		int MsgSize=1;//协议号
		MsgSize+=4;//用户ID
		MsgSize+=1;//type
		MsgSize+=4;//version
		Logger.debug("getCirclesInfroFromServer:type="+type+",version="+version);
		if(type==1)
			MsgSize+=4;//orgid(当type为1时)
		final ByteBuffer bout=ByteBuffer.allocate(MsgSize);
		bout.order(ByteOrder.LITTLE_ENDIAN);
		bout.put((byte)0x5d);
		// The current contact must already be set; its index is sent as the user id.
		bout.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
		bout.put((byte)type);
		bout.putInt(version);
		if(type==1)
			bout.putInt(MyApp.instance.enterpriseInfo.getOrgId());
		// flip sets the limit to the bytes written, so send gets exactly MsgSize bytes from the
		// backing array.
		bout.flip();
		ChatCore.getInstance().getConnection().send(bout.array(), bout.limit(), 2);
		Log.i("protocol", "getCirclesInfroFromServer");
	}

	@Override
	public byte getType() {
		return (byte)0x5d;
	}

	@Override
	public boolean handle(byte[] datas, int size) {
		boolean ret=false;
		int cirEterId = 0; 
		// Only packets whose first byte is 0x5d are parsed; anything else returns false so another
		// handler can take it.
		if( datas[0]==(byte)0x5d )
		{
			ByteBuffer bin=ByteBuffer.wrap(datas, 0, size);
			bin.order(ByteOrder.LITTLE_ENDIAN);
			byte type=bin.get(); 
			int fromUmid = bin.getInt();
			
			byte circleType = bin.get();
			
			// The orgId field is present only for circle type 1, mirroring the request; for other
			// types cirEterId stays 0 and every bean gets orgId 0.
			if(circleType == 1)
				cirEterId = bin.getInt();
				
			byte result=bin.get();
			
			List circleBeans = null;
			Log.i("protocol", "GetCirclesInfor 开始解析======");
			// A nonzero result carries no body and goes to the failure branch below.
			if(result == 0){
				
				int version = bin.getInt();
				int size_o = bin.getInt();
				// The list is created only for a positive count, so a successful reply with zero
				// circles reaches listeners as a null list rather than an empty one.
				if(size_o > 0)
					circleBeans = new ArrayList();
				
				// Each record is read in order: one byte, circle id int, version int,
				// length-prefixed name, two one-byte fields, creator int, creation time as a
				// double, user type byte, user count int, then a length-prefixed intro. Any change
				// to the server layout must change this sequence.
				for(int i = 0; i < size_o; i++){
					CircleBean bean = new CircleBean();
					bean.setOrgId(cirEterId);
					
					bean.setCircleType(circleType);
					
					
					int bitMask = bin.get();
					int circleId = bin.getInt();
					int versin = bin.getInt();
					
					// Masking makes the name length 0..255; an empty name leaves the default "".
					int nameLength = bin.get() & 0xFF;
					byte[] nameBuff = new byte[nameLength];
					bin.get(nameBuff);
					String name = "";
					String intro = "";
					try {
						if(nameLength > 0)
							name = ByteCodec.decode(nameBuff);
						
						int pl = bin.get();
						int pro = bin.get();
						int cur = bin.getInt();
						// The time arrives as a little-endian double and is truncated to a long,
						// dropping any fraction.
						long time = (long)bin.getDouble();
						int  stype = bin.get();
						int susers = bin.getInt();
						// This length byte is not masked, so only values from 1 to 127 produce an
						// intro; anything else leaves intro empty.
						int  tranLength = bin.get();
						
						if(tranLength > 0){
							byte[] buff = new byte[tranLength];
							bin.get(buff);
							intro = new String(buff);
						}
						Log.i("protocol", "name:"+name+" circleId"+circleId+" usertype:"+stype+" usercount:"+susers+" introduce:"+intro);
						bean.setCircleId(circleId);
						bean.setVersion(versin);
						bean.setCircleName(name);
						bean.setBigType(pl);
						bean.setCircleProperty(pro);
						bean.setCreateDate(time);
						bean.setCreateUmid(cur);
						bean.setUserType(stype);
						bean.setUserCount(susers);
						// The introduce field is set only when the intro text is non-empty, so
						// beans with no intro keep the CircleBean default.
						if(intro.length() > 0){
							bean.setIntroduce(intro);
						}
						
						circleBeans.add(bean);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(listeners.size()>0)
				{
					Iterator iter = listeners.entrySet().iterator();
					while (iter.hasNext()) {
					    Map.Entry entry = (Map.Entry) iter.next();
					    CircleListListener listener = (CircleListListener)entry.getValue();
					    // size_o is the count the server declared, which can exceed the list
					    // length if any records failed.
					    listener.onCircleListLoaded(result, size_o, circleBeans);
					}
				}
			}
			else{
				if(listeners.size()>0)
				{
					Iterator iter = listeners.entrySet().iterator();
					while (iter.hasNext()) {
					    Map.Entry entry = (Map.Entry) iter.next();
					    CircleListListener listener = (CircleListListener)entry.getValue();
					    // On failure listeners get the result code, a count of 0 and a null list.
					    listener.onCircleListLoaded(result, 0, null);
					}
				}
			}
			
			// true marks the 0x5d packet as consumed, even when no listener is registered.
			ret=true;
			
		}
		return ret;
	}

}
