/*
 * Requests a contact's profile text or image data and parses the type 81 reply. Text replies
 * become a ContactInfo passed to onPersonalInfo, and image replies become a Bitmap passed to
 * onPersonalInfoBitmap; failures call the matching callback with null. Unlike the other handlers
 * here, handle has no outer catch, so a short packet throws to its caller.
 */
package cn.beldano.um2.protocol;

import android.graphics.Bitmap;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.toolKits.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

public final class PersonalInfoProtocol implements ProtocolHandler {
	
	public HashMap listeners = new HashMap();
    
    /**
     * Uses the current contact's index as the requested id.
     */
    public static void sendPersonalInfoRequest(int type, int version) {
    	int umid = ContactRegistry.getInstance().getCurrentContact().getIndex();
    	sendPersonalInfoRequest(umid, type, version);
    }
    
    public static void sendPersonalInfoRequest(int umid, int type, int infoVersion) {	//type：0=个人信息,1=图像信息
		Logger.error("getPersonalInfor infor type:" + type);
		// Ten bytes: type 81, int id, type byte, int version; for example, type 1 matches the
		// bitmap branch of handle.
		ByteBuffer bb = ByteBuffer.allocate(10);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.put((byte)81);
        bb.putInt(umid);
        bb.put((byte)type);
        bb.putInt(infoVersion);
        
        Logger.error("getting Personal Infor...");
        ChatCore.getInstance().getConnection().send(bb.array(), 10, 3); 
        Logger.debugTagged("protocol", "protocol getpersonalInfor send");
	}

	@Override
	public final byte getType() {
		return 81;
	}

	@Override
	public final boolean handle(byte[] buffer, int length) {
		boolean result = true;
		
		if(buffer[0] != 81){
			result = false;return result;
		}
		
		// Header: type byte, int id, info type byte, result byte; a result of 0 is followed by an
		// int version and an int length.
		ByteBuffer bb = ByteBuffer.wrap(buffer, 0, length);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		byte type = bb.get();
		int uid = bb.getInt();
		byte infoType = bb.get();
		byte pinfoResult = bb.get();
		Logger.infoTagged("protocol", "个人信息 协议信息:"+"\n type:"+type+"==result:"+pinfoResult);
		if(pinfoResult==0){
			int infoVersion = bb.getInt();
			int infoLength = bb.getInt();
			// A bad length returns without notifying any listener.
			if(infoLength < 0 || infoLength > bb.remaining()){
				Logger.warn("个人信息协议，长度错误:" + infoLength);
				return result;
			}
			
			// Only info types 0 and 1 are handled; any other value notifies nobody.
			if(infoType == 0){
				Logger.info("个人信息");
				byte[] info = new byte[infoLength];
				bb.get(info);
				ContactInfo newcontactInfo = null;
				try {
					String temp = cn.beldano.um2.toolKits.ByteCodec.decode(info);
					// Fields are separated by colons, and "^#" inside a field stands for a literal
					// colon; "Ann:F" gives name Ann and sex F.
					String[] detailpersonInfo = temp.split(":");
					int len = detailpersonInfo.length;
					newcontactInfo = new ContactInfo();
					// Fields beyond those received stay null, so a reply with 9 fields leaves
					// site, fax, age, nickname and profession unset.
					String[] new_persondetail = new String[15];
					for(int i=0;i<len;i++){
						new_persondetail[i] = detailpersonInfo[i].replace("^#", ":");
					}
					
					newcontactInfo.setVersion(infoVersion);
					if(detailpersonInfo.length>0){
						newcontactInfo.setName(new_persondetail[0]);
						newcontactInfo.setSex(new_persondetail[1]);
						newcontactInfo.setJob(new_persondetail[2]);
						newcontactInfo.setCompany(new_persondetail[3]);
						newcontactInfo.setAddress(new_persondetail[4]);
						newcontactInfo.setMobile(new_persondetail[5]);
						newcontactInfo.setPhone(new_persondetail[6]);
						newcontactInfo.setEmail(new_persondetail[7]);
						newcontactInfo.setRemark(new_persondetail[8]);
						newcontactInfo.setPersonalSite(new_persondetail[10]);
						newcontactInfo.setFax(new_persondetail[11]);
						newcontactInfo.setAge(new_persondetail[12]);
						newcontactInfo.setNickname(new_persondetail[13]);
						// Field 9 is the only numeric one; a non-number lands in the catch,
						// leaving the fields already set in place.
						if(new_persondetail[9] != null){
							newcontactInfo.setProfession(Integer.parseInt(new_persondetail[9]));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Listeners run even when parsing failed, receiving a partly filled or null
				// ContactInfo.
				for(Object key : listeners.keySet()){
					PersonalInfoListener l = (PersonalInfoListener)listeners.get(key);
					l.onPersonalInfo(uid, pinfoResult, newcontactInfo);
				}
				
			}else if(infoType == 1){
				Logger.info("头像信息,size:" + infoLength);
				// An empty image payload reports result 1 with a null bitmap, even though the
				// server returned 0.
				if(infoLength> 0){
					byte[] info = new byte[infoLength];
					bb.get(info);
					
					Bitmap bmp = cn.beldano.um2.toolKits.BitmapUtils.decodeBitmap(info);
					for(Object key : listeners.keySet()){
						PersonalInfoListener l = (PersonalInfoListener)listeners.get(key);
						l.onPersonalInfoBitmap(uid, pinfoResult, bmp);
					}
				} else {
					for(Object key : listeners.keySet()) {
						PersonalInfoListener l = (PersonalInfoListener)listeners.get(key);
						l.onPersonalInfoBitmap(uid, 1, null);
					}
				}
			}
		} else {
			Logger.warn("个人信息协议，失败！");
			// On failure, type 0 gets a null ContactInfo and every other type a null bitmap, both
			// with the server's result code.
			for(Object key : listeners.keySet()) {
				if(infoType == 0) {
					PersonalInfoListener l = (PersonalInfoListener)listeners.get(key);
					l.onPersonalInfo(uid, pinfoResult, null);
				} else {
					PersonalInfoListener l = (PersonalInfoListener)listeners.get(key);
					l.onPersonalInfoBitmap(uid, pinfoResult, null);
				}
				
			}
		}
		return result;
	}
}
