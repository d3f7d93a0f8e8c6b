/*
 * Decodes a type 11 user-status reply into a map from label to ChoiceSetting, with each entry's
 * mode taken from its group's state byte, and hands the map to every registered listener. A result
 * of 1 or a count of 0 yields a null map; any other result byte notifies nobody.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.toolKits.ByteCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public final class UserStatusProtocol implements ProtocolHandler {
	
	public HashMap listeners = new HashMap();
	
	@Override
	public final byte getType() {
		return 11;
	}

	@Override
	public final boolean handle(byte[] buffer, int length) {
		boolean result = true;
		
		if(buffer[0] != 11){
			result = false;return result;
		}
		
		HashMap users = new HashMap();
		// One ChoiceSetting is filled across a label and its index, then replaced once it has been
		// stored.
		ChoiceSetting contactsetting = new ChoiceSetting();

		try{
        	// Layout: type byte, result byte; on result 0, an int count followed by up to two
        	// groups, each a state byte, an int length and encoded text.
        	ByteBuffer bb = ByteBuffer.wrap(buffer, 0, length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
        	byte type = bb.get();
        	byte getResult = bb.get();
        	if(getResult==1)
        	{
        		Log.i("mylog", "queryAllUserStatus取用户失败");
        				
        		if(listeners.size()>0){
                	Iterator iter = listeners.entrySet().iterator(); 
                    while (iter.hasNext()) { 
                        Entry entry = (Entry) iter.next(); 
                        UserStatusListener listener = (UserStatusListener)entry.getValue();
                        listener.onUserStatus(getResult, null);
                    }
                }
        	}else if(getResult==0){
        		 int count = bb.getInt();
        		 Log.i("mylog", "queryAllUserStatus取用户成功=="+count+"---");
        		 if(count==0){
        			 if(listeners.size()>0){
        	            	Iterator iter = listeners.entrySet().iterator(); 
        	                while (iter.hasNext()) { 
        	                    Entry entry = (Entry) iter.next(); 
        	                    UserStatusListener listener = (UserStatusListener)entry.getValue();
        	                    listener.onUserStatus(getResult, null);
        	                }
        	         }
        		 }else{
        			byte state1 = bb.get();
        			int len1 = bb.getInt();
        			// A zero or negative length skips the group's text, but its 5 header bytes
        			// have already been consumed.
        			if(len1>0){
        				Log.i("mylog", "protocol queryall " + len1);
        				if(len1 > bb.remaining()){
        					throw new BufferUnderflowException();
        				}
        				byte tempUserStatus[] = new byte[len1];
        				bb.get(tempUserStatus);
        				// Text alternates labels and indexes; "ann:12:bob:7" yields ann with index
        				// 12 and bob with index 7, both with this group's state.
        				String[] state1Info = ByteCodec.decode(tempUserStatus).split(":");
        				for(int g=0;g<state1Info.length;g++) {
        					if(g%2==0)
        					{
        						contactsetting.setLabel(state1Info[g]);
        					}
        					else
        					{
        						// A non-numeric index throws into the catch, and no listener is
        						// told.
        						int value1 = Integer.valueOf(state1Info[g]).intValue();
        						contactsetting.setIndex(value1);
        						contactsetting.setMode(state1);
        						// A repeated label replaces the earlier entry; a trailing label
        						// with no index is never stored.
        						users.put(contactsetting.getLabel(), contactsetting);
        						System.out.println("type1==state:"+state1+"=umer.key:"+contactsetting.getLabel()); 
        						contactsetting = new ChoiceSetting();
        					}
        				}
        			}
        			
        			// The second group is read only when count exceeds the first group's 5 header
        			// bytes plus len1; count 40 with len1 20 gives 15, so it is read.
        			if(count-len1>5){
	        			state1 = bb.get();
	        			int len2 = bb.getInt();
	        			if(len2>0){
	        				if(len2 > bb.remaining()){
	        					throw new BufferUnderflowException();
	        				}
	        				byte tempUserStatus1[] = new byte[len2];
	        				bb.get(tempUserStatus1);
	        				String[] state1Info1 = ByteCodec.decode(tempUserStatus1).split(":");
	        				for(int d=0;d<state1Info1.length;d++) {
	        					if(d%2==0)
	        					{
	        						contactsetting.setLabel(state1Info1[d]);
	        					}
	        					else
	        					{
	        						int value1 = Integer.valueOf(state1Info1[d]).intValue();
	        						contactsetting.setIndex(value1);
	        						contactsetting.setMode(state1);
	        						users.put(contactsetting.getLabel(), contactsetting);
	        						contactsetting = new ChoiceSetting();
	        						System.out.println("type2==state:"+state1+"=umer.key:"+contactsetting.getLabel()+"=="); 
	        					}
	        				}
	        			}
        			}
        			// Listeners get the map even when both groups were empty.
        			if(listeners.size()>0){
	                	Iterator iter = listeners.entrySet().iterator(); 
	                    while (iter.hasNext()) { 
	                        Entry entry = (Entry) iter.next(); 
	                        UserStatusListener listener = (UserStatusListener)entry.getValue();
	                        listener.onUserStatus(getResult, users);
	                    }
	                }
        		 }
        	}
		}catch(Exception e){
        	e.printStackTrace();
        }
		return result;
	}
	
}
