/*
 * Sends a login packet for the current contact and, on the type 8 reply, passes its result byte to
 * every registered listener. Any exception while building or sending the request is printed and
 * dropped.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.ByteCodec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public final class LoginProtocol implements ProtocolHandler {
	public HashMap listeners = new HashMap();
	
	public static void sendLoginRequest(boolean isNewLogin) {
		try {
		   ChoiceSetting account = ContactRegistry.getInstance().getCurrentContact();
		   // A contact whose index is 0 sends nothing.
		   if (account.getIndex()!= 0) {
		      String appVer = MyApp.instance.appVersion;
		      
			  String loginLabel = account.getLabel();
			  // The fixed marker text is removed from the label before encoding, so the server
			  // receives the bare label.
			  if(account.getLabel().contains("(待验证)"))
			  {
				  loginLabel = account.getLabel().replace("(待验证)", "");
			  }
		      byte[] label = ByteCodec.encode(loginLabel);
		      
		      // Size is type 1 + index 4 + label length 1 + label + flag 1 + version length 1 +
		      // version; a 6-byte label and version "1.2.3" give 19 bytes.
		      ByteBuffer bb= ByteBuffer.allocate(1 + 4 + 1 + label.length+1 +1+ appVer.length());
		      bb.order(ByteOrder.LITTLE_ENDIAN);
		      bb.put((byte)8);
		      bb.putInt(account.getIndex());
		      Log.v("mylog", "protocol login umid:"+account.getIndex());
		      bb.put((byte)label.length);
		      bb.put(label);
		      bb.put(MyApp.appFlag);
		      //版本号
		      bb.put((byte)appVer.length());
		      bb.put(appVer.getBytes("UTF-8"));
		      // After flip, limit equals the number of bytes written, which is the length passed
		      // to send.
		      bb.flip();
		      // A new login closes the current connection first.
		      if(isNewLogin){
		    	  ChatCore.getInstance().getConnection().close();
		      }
		      ChatCore.getInstance().getConnection().send(bb.array(), bb.limit(),4);
		   }
		} catch (Exception e) {
		   e.printStackTrace();
		}
	}

	@Override
	public final byte getType() {
		return 8;
	}

	@Override
	public final boolean handle(byte[] buffer, int length) {
		boolean result = true;
		
		if(buffer[0] != 8){
			result = false;return result;
		}
		
		try{
        	ByteBuffer bb = ByteBuffer.wrap(buffer, 0, length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			// Reply layout: type byte, little-endian int user id, result byte; only the result
			// reaches listeners.
			byte type = bb.get();
			int umid = bb.getInt();
			byte loginResult = bb.get();
			
			if(listeners.size()>0){
            	Iterator iter = listeners.entrySet().iterator(); 
                while (iter.hasNext()) { 
                    Entry entry = (Entry) iter.next(); 
                    LoginListener listener = (LoginListener)entry.getValue();
                    listener.onLogin((int)loginResult);
                }
            }
		}catch(Exception e){
        	e.printStackTrace();
        }
		return result;
	}
}
