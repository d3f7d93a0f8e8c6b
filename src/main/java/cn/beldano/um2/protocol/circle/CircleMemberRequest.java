/*
 * Requests the member list of one circle (protocol byte 0x5e) and parses the reply into InfoBean
 * entries. requestMembers sends a fixed 14-byte message with the reason byte set to 0. When the
 * reply arrives, handle builds the whole member list first and then gives it, along with the
 * circle id and version, to every registered CircleMemberListener.
 */
package cn.beldano.um2.protocol.circle;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.ByteCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CircleMemberRequest implements ProtocolHandler {
	/**
	 * The values must be CircleMemberListener instances; the keys are never read.
	 */
	public HashMap listeners=new HashMap();
	/**
	 * The message is 1+4+1+4+4 = 14 bytes: protocol byte, current user index, reason 0, circle id,
	 * version.
	 */
	public static void requestMembers(int circleid,int version)
	{
		int MsgSize=1;//协议号
		MsgSize+=4;//用户ID
		MsgSize+=1;//原因
		MsgSize+=4;//群组id
		MsgSize+=4;//版本
		final ByteBuffer bout=ByteBuffer.allocate(MsgSize);
		bout.order(ByteOrder.LITTLE_ENDIAN);
		bout.put((byte)0x5e);
		bout.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
		bout.put((byte)0x00);
		bout.putInt(circleid);
		bout.putInt(version);
		bout.flip();
		ChatCore.getInstance().getConnection().send(bout.array(), bout.limit(), 2);
		Log.i("protocol", "GetAllCircleMember ======");
	}

	@Override
	public byte getType() {
		return 0x5e;
	}

	@Override
	public boolean handle(byte[] datas, int size) {
		boolean ret=false;
		// Only 0x5e packets are parsed; any other packet returns false.
		if(datas[0]==0x5e){
			Log.i("protocol", "GetAllCircleMember 开始解析======");
			// The list is created before parsing, so a successful reply with zero members is
			// delivered as an empty list.
			List circleMembers = new ArrayList();
			ByteBuffer bin=ByteBuffer.wrap(datas, 0, size);
			bin.order(ByteOrder.LITTLE_ENDIAN);
			bin.get();//跳过协议号
			bin.getInt();//跳过用户ID，无效
			bin.get();//跳过原因，无效
			int circleId=bin.getInt();//获取群组id
			byte result=bin.get();//获取分析结果
			if(result==0){
				int version=bin.getInt();//获取版本
				int size_o=bin.getInt();//成员数量
				try {
					// Each member record is: user id int, role byte, sort number int, call-type
					// byte, name length int, then that many name bytes.
					for(int i=0;i<size_o;i++){
						int userId=bin.getInt();//获取用户id
						byte userType=bin.get();//获取用户角色
						int sortNumber=bin.getInt();//获取用户排序号
						byte callType=bin.get();//获取用户的来电方式
						int usernameLength=bin.getInt();//获取用户名长度
						// This check rejects a negative or oversized name length before allocating
						// the array; the throw is caught below, which aborts the whole reply.
						if(usernameLength < 0 || usernameLength > bin.remaining()){
							throw new BufferUnderflowException();
						}
						InfoBean infoBean=new InfoBean();
						byte[] userNameCode=new byte[usernameLength];
						bin.get(userNameCode);
						String userName = "";
						if(usernameLength > 0)
							userName = ByteCodec.decode(userNameCode);
						
						// InfoBean fields are reused here: count holds the circle id, index holds
						// the call type, sort holds the sort number and info holds the name.
						infoBean.setCount(circleId);  //添加圈ID
						
						infoBean.setIndex(callType);
						infoBean.setSort(sortNumber);
						infoBean.setInfo(userName);
						circleMembers.add(infoBean);
					}
					// Listeners are called only after every member has parsed. A failure in any
					// record skips all callbacks for that reply.
					if(listeners.size()>0)
					{
						Iterator iter = listeners.entrySet().iterator();
						while (iter.hasNext()) {
						    Map.Entry entry = (Map.Entry) iter.next();
						    CircleMemberListener listener = (CircleMemberListener)entry.getValue();
						    listener.onMembersLoaded(result, circleMembers,circleId,version);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else
			{
				if(listeners.size()>0)
				{
					Iterator iter = listeners.entrySet().iterator();
					while (iter.hasNext()) {
					    Map.Entry entry = (Map.Entry) iter.next();
					    CircleMemberListener listener = (CircleMemberListener)entry.getValue();
					    listener.onMembersLoaded(result, null,circleId, 0);
					}
				}
			}
			// true is returned for every 0x5e packet, including ones whose parsing failed.
			ret=true;
		}
		return ret;
	}

}
