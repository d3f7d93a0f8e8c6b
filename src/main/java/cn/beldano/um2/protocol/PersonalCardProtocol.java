/*
 * Sends and receives personal-card packets, whose fourth byte selects the operation. Type 1
 * carries only a card id and a name, types 0 and 3 add a ':'-separated contact record, and type 2
 * carries a card id and a status byte. sendPersonalCard builds one exactly sized little-endian
 * packet per type and sends it over the connection; other types send nothing. handle reads the
 * same layout, builds a ContactInfo for types 0 and 3, and reports each case to every
 * PersonalCardListener in listeners.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.toolKits.ByteCodec;

public final class PersonalCardProtocol implements ProtocolHandler{

	/**
	 * Only the values are read, and each must be a PersonalCardListener.
	 */
	public HashMap listeners = new HashMap();
	public static void sendPersonalCard(int umidTo,int type,int cardID,String card,String contact,int status){
		//发送名片
		switch(type){
		// Layout of 15 + cardLen bytes: code, current index, umidTo, type, cardID, a one-byte name
		// length and the encoded name. The length is cast to a byte, so an encoded name must fit
		// in 255 bytes to be read back, since handle reads it unsigned.
		case 1:
			try{
				byte[] cardBytes = ByteCodec.encode(card);
				int cardLen = cardBytes.length;
				ByteBuffer sendBuffer = ByteBuffer.allocate(1+4+4+1+4+1+cardLen);
				sendBuffer.order(ByteOrder.LITTLE_ENDIAN);
				
				sendBuffer.put((byte) 83);
				sendBuffer.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
				sendBuffer.putInt(umidTo);
				sendBuffer.put((byte)type);
				sendBuffer.putInt(cardID);
				sendBuffer.put((byte)cardLen);
				sendBuffer.put(cardBytes);
				
				sendBuffer.flip();
				
				// The buffer is sized exactly, so the whole backing array is the packet.
				ChatCore.getInstance().getConnection().send(sendBuffer.array(),sendBuffer.array().length,2);
				
			}catch(Exception ex){
				Log.e("protocol", "sendPersonalCardMessageToServer");
				ex.printStackTrace();
			}
			
			break;
		// Types 0 and 3 append a 4-byte length and the encoded contact string after the name, for
		// 19 + cardLen + contactLen bytes.
		case 0:
		case 3:
			try{
				byte[] cardBytes = ByteCodec.encode(card);
				int cardLen = cardBytes.length;
				byte[] contactBytes = ByteCodec.encode(contact);
				int contactLen = contactBytes.length;
				ByteBuffer sendBuffer = ByteBuffer.allocate(1+4+4+1+4+1+cardLen+4+contactLen);
				sendBuffer.order(ByteOrder.LITTLE_ENDIAN);
				
				sendBuffer.put((byte) 83);
				sendBuffer.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
				sendBuffer.putInt(umidTo);
				sendBuffer.put((byte)type);
				sendBuffer.putInt(cardID);
				sendBuffer.put((byte)cardLen);
				sendBuffer.put(cardBytes);
				sendBuffer.putInt(contactLen);
				sendBuffer.put(contactBytes);
				
				sendBuffer.flip();

				ChatCore.getInstance().getConnection().send(sendBuffer.array(),sendBuffer.array().length,2);
				
			}catch(Exception ex){
				Log.e("protocol", "sendPersonalCardMessageToServer");
				ex.printStackTrace();
			}
			
			break;
		// Type 2 carries no name; the status goes as one byte in the name-length slot, 15 bytes in
		// all.
		case 2:
			try{
				ByteBuffer sendBuffer = ByteBuffer.allocate(1+4+4+1+4+1);
				sendBuffer.order(ByteOrder.LITTLE_ENDIAN);
				
				sendBuffer.put((byte) 83);
				sendBuffer.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
				sendBuffer.putInt(umidTo);
				sendBuffer.put((byte)type);
				sendBuffer.putInt(cardID);
				sendBuffer.put((byte)status);
				
				sendBuffer.flip();
				ChatCore.getInstance().getConnection().send(sendBuffer.array(),sendBuffer.array().length,2);
				
			}catch(Exception ex){
				Log.e("protocol", "sendPersonalCardMessageToServer");
				ex.printStackTrace();
			}
			break;
		// Unknown types send nothing but still reach the log line below.
		default:
		}
		Log.i("protocol", "sendPersonalCardMessageToServer======");
	}

	@Override
	public final boolean handle(byte[] data, int len) {
		if(data[0] == this.getType()){
			// The header reads sit outside any try, so a short packet throws
			// BufferUnderflowException out of handle.
			ByteBuffer recvBuf = ByteBuffer.wrap(data, 0, len);
			recvBuf.order(ByteOrder.LITTLE_ENDIAN);
			byte type = recvBuf.get();
			int umid = recvBuf.getInt();
			int umidMe = recvBuf.getInt();
			byte cardType = recvBuf.get();
			Log.i("protocol", "Protocol_PersonalCard_Message 开始解析======");
			// This stays 0 in the callbacks for types 0, 1 and 3; only type 2 passes a received
			// status.
			byte cardTypeInformation = 0;
			switch(cardType){
			case 1:
				int cardIDdel = recvBuf.getInt();
				
				byte cardLennNameDel = 0;
				cardLennNameDel = recvBuf.get();
				
				String cardNameDel = "";
				// & 0xFF reads the length as unsigned, so lengths from 128 to 255 work.
				byte[] cardBytesDel = new byte[cardLennNameDel & 0xFF];
				recvBuf.get(cardBytesDel);
				try {
					// If decoding fails, the name stays empty and listeners are still called.
					cardNameDel = ByteCodec.decode(cardBytesDel);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(listeners.size() > 0) {
					Set set = listeners.entrySet(); 
					Iterator it = set.iterator(); 
					Map.Entry ent = null;
					while(it.hasNext()) { 
						ent = (Map.Entry)it.next(); 
						PersonalCardListener listener2 = (PersonalCardListener)ent.getValue();
						// Type 1 reports no ContactInfo.
						listener2.onPersonalCard(cardType, umid, cardIDdel, cardNameDel,null, cardTypeInformation);
					} 
				 }
				break;
			case 0:
			case 3:
				int cardID = recvBuf.getInt();
				
				byte cardLennName = 0;
				cardLennName = recvBuf.get();
				
				String cardName = "";
				byte[] cardBytesName = new byte[cardLennName & 0xFF];
				recvBuf.get(cardBytesName);
				ContactInfo info = null;
				try {
					cardName = ByteCodec.decode(cardBytesName);
				
					// The contact record has a 4-byte length, checked against the bytes left
					// before allocation.
					int cardLen = recvBuf.getInt();
					if (cardLen > recvBuf.remaining()) {
						throw new BufferUnderflowException();
					}
					byte[] cardBytes = new byte[cardLen];
					recvBuf.get(cardBytes);
					String card = ByteCodec.decode(cardBytes);
					
					// Fields map by position into a 15-slot array. For example, "Ann:F:Dev" sets
					// name Ann, sex F and job Dev and leaves the rest null. String.split drops
					// trailing empty fields, so those also end up null.
					String[] pc = card.split(":");
					info = new ContactInfo();
					String[] mankindStrings = new String[15];
					for(int i = 0 ; i < pc.length ; i++){
						mankindStrings[i] = pc[i];
					}
					info.setVersion(0);
					if(pc.length > 0){
						info.setName(mankindStrings[0]);
						info.setSex(mankindStrings[1]);
						info.setJob(mankindStrings[2]);
						info.setCompany(mankindStrings[3]);
						info.setAddress(mankindStrings[4]);
						info.setMobile(mankindStrings[5]);
						info.setPhone(mankindStrings[6]);
						info.setEmail(mankindStrings[7]);
						info.setRemark(mankindStrings[8]);
						if(mankindStrings[9]!= null){
							// Profession is parsed only when present. A non-numeric value throws
							// and leaves the later fields unset, yet the partly filled info still
							// reaches listeners because the catch ends before the listener loop.
							info.setProfession(Integer.parseInt(mankindStrings[9]));
						}
						info.setPersonalSite(mankindStrings[10]);
						info.setFax(mankindStrings[11]);
						info.setAge(mankindStrings[12]);
						info.setNickname(mankindStrings[13]);
						info.setLocation(mankindStrings[14]);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// info is null here if the name or the record length failed to read.
				if(listeners.size() > 0) {
					Set set = listeners.entrySet(); 
					Iterator it = set.iterator(); 
					Map.Entry ent = null;
					while(it.hasNext()) { 
						ent = (Map.Entry)it.next(); 
						PersonalCardListener listener1 = (PersonalCardListener)ent.getValue();
						listener1.onPersonalCard(cardType, umid, cardID, cardName,info, cardTypeInformation);
					} 
				 }
				break;
			case 2:
				int cardIDRCV = recvBuf.getInt();
				
				byte cardStatus = recvBuf.get();

				if(listeners.size() > 0) {
					Set set = listeners.entrySet(); 
					Iterator it = set.iterator(); 
					Map.Entry ent = null;
					while(it.hasNext()) { 
						ent = (Map.Entry)it.next(); 
						PersonalCardListener listener = (PersonalCardListener)ent.getValue();
						// Type 2 passes the received status, with no name or info.
						listener.onPersonalCard(cardType, umid, cardIDRCV, null, null, cardStatus);
					} 
				 }
				break;
			}
			// Any packet of this code is consumed, including unknown card types, which notify
			// nobody.
			return true;
		}
		return false;
	}

	@Override
	public final byte getType() {
		return 83;
	}

}
