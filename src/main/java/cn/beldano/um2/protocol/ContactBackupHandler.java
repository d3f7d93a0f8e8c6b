/*
 * Uploads the contact list as a type 60 message and reports the server's type 60 reply to each
 * registered ContactBackupListener. The reply holds a random int and a count id beside the result,
 * and all three go to the listeners. A result of 0 means success, and any other value is a
 * failure.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ContactBackupHandler implements ProtocolHandler{
	public  HashMap listeners = new HashMap();
	
	@Override
	public  final byte getType() {
		return (byte) 60;
	}
	/**
	 * 备份通迅录数据
	 * @param contactcount  Int
	 * @param myRandom  Int 随机数
	 * @param count_id  Int
	 * @param contact_xml String 通迅录
	 */
	public static void sendContactBackup(int contactcount,int myRandom,int count_id,String contact_xml){
		System.out.println("myrandom=="+myRandom+"\ncount:"+contactcount+"\ncountid:"+count_id);
		int contactCount = contactcount;
		try {
			byte[] contact = cn.beldano.um2.toolKits.ByteCodec.encode(contact_xml);
			int contact_len = contact.length;
			// Eighteen fixed bytes precede the XML: type, 4-byte index, 4-byte random, 1-byte
			// count id, 4-byte count and 4-byte length. A 100-byte encoding gives a 118-byte
			// buffer.
			ByteBuffer sendBytes = ByteBuffer.allocate(contact_len + 18);
					sendBytes.order(ByteOrder.LITTLE_ENDIAN);
					sendBytes.put((byte) 60);
					
					sendBytes.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
					//用户随机数
					sendBytes.putInt(myRandom);
					// count_id is cast to a byte, so only its low eight bits are sent.
					sendBytes.put((byte) count_id);
					sendBytes.putInt(contactCount);
					sendBytes.putInt(contact_len);
					sendBytes.put(contact);
					sendBytes.flip();
					Log.i("protocol","uploadContactToServer备份通迅录至服务器===========");
					ChatCore.getInstance().getConnection().send(sendBytes.array(), sendBytes.limit(), 3);
				
				} catch (Exception e) {
					e.printStackTrace();
				}
	}

	@Override
	public final boolean handle(byte[] data, int length) {
		if( data[0] == 60){
			Log.i("protocol","=========备份通迅录至服务器的返回");
			// This parse is outside any try, so a reply shorter than 11 bytes throws to the caller
			// instead of being printed.
			ByteBuffer contactBytes = ByteBuffer.wrap(data,0, length);
			contactBytes.order(ByteOrder.LITTLE_ENDIAN);
			byte type = contactBytes.get();
			int umid = contactBytes.getInt();
			int myRandom = contactBytes.getInt();
			byte countId = contactBytes.get();
			byte result = contactBytes.get();
			Log.i("protocol","协议头的信息:\ntype:"+type+"=="+"umid:"+umid+"=="+"random:"+myRandom+"\n"+"==result:"+result+"=="+"countid:"+countId);
			// Both branches call the listeners with the same arguments; only the log line differs.
			if(result == 0){//如果结果为0，则为上传通迅录至服务器成功
				Log.i("protocol","uploadContactToServer备份通迅录至服务器成功");
				if(listeners.size()>0){
					Iterator itr = listeners.entrySet().iterator();
					while(itr.hasNext()){
						Map.Entry mapEntry = (Map.Entry) itr.next();
						ContactBackupListener listener = (ContactBackupListener)mapEntry.getValue();
						listener.onContactBackup(result, countId, myRandom);
					}
				}
			}else{
				Log.i("protocol","uploadContactToServer备份通迅录至服务器失败");
				if(listeners.size()>0){
					Iterator itr = listeners.entrySet().iterator();
					while(itr.hasNext()){
						Map.Entry mapEntry = (Map.Entry) itr.next();
						ContactBackupListener listener = (ContactBackupListener)mapEntry.getValue();
						listener.onContactBackup(result, countId, myRandom);
					}
				}
			
			}
			return true;
			}
		return false;
		}
}
