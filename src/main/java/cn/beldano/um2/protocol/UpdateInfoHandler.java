/*
 * Requests update information for the current contact with a type 30 message and parses the type
 * 30 reply. A result of 0 means the reply ends after the result byte, and the listeners get empty
 * strings. Any other result is followed by a version, a change log and a URL, each given as a
 * length byte and UTF-8 bytes. Every registered UpdateInfoListener gets the result and the three
 * strings.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.Logger;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class UpdateInfoHandler implements ProtocolHandler{
	public  HashMap listeners = new HashMap();
	
	@Override
	public  final byte getType() {
		return (byte) 30;
	}

	
	public static void sendUpdateRequest() {
		int length = MyApp.instance.appVersion.length();
		// Seven fixed bytes (type, 4-byte index, app flag, length byte) precede the version, so
		// version 2.1.0 gives a 12-byte buffer.
		ByteBuffer sendBytes = ByteBuffer.allocate(length + 7);
		sendBytes.order(ByteOrder.LITTLE_ENDIAN);
		try{
			sendBytes.put((byte) 30);
			sendBytes.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
			sendBytes.put(MyApp.appFlag);
			sendBytes.put((byte) MyApp.instance.appVersion.length());//应用版本
			sendBytes.put(MyApp.instance.appVersion.getBytes("UTF-8"));
			sendBytes.flip();
		} catch (UnsupportedEncodingException e) {
		}
		Log.i("mylog","Update信息发送"+sendBytes.limit());
		// Flags 3 leave bit 0x4 clear, so a new connection runs its login step before this is
		// flushed.
		ChatCore.getInstance().getConnection().send(sendBytes.array(), sendBytes.limit(), 3);
	}

	@Override
	public final boolean handle(byte[] data, int length) {
		if( data[0] == 30){
			Log.i("mylog", "Update信息 接收");
			try {
				ByteBuffer looupHead = ByteBuffer.wrap(data, 0, length);
				looupHead.order(ByteOrder.LITTLE_ENDIAN);
				byte type = looupHead.get();
				int umid = looupHead.getInt();
				byte result = looupHead.get();
				Log.i("protocol","result:"+result+" type:"+type+" umid:"+umid);
				String version ="";
				String changeLog="";
				String url="";
				if(result !=0){
					// The version and URL lengths are read as signed bytes, so only values from 1
					// to 127 take their read branch.
					byte length_ver = looupHead.get();
					if(length_ver>0){
						byte[] version_temp = new byte[length_ver];
						looupHead.get(version_temp);
						version = new String(version_temp,"UTF-8");
					}
					
					byte length_change = looupHead.get();
					Logger.debug("remarksSize:" + length_change);
					// The change log length is unsigned: a byte of 0x96 logs as -106 above but
					// gives 150 here.
					int cl = length_change & 0xFF;
					Logger.debug("remarksSize size:" + cl);

					if (cl > 0) {
						byte[] changeLog_temp = new byte[cl];
						looupHead.get(changeLog_temp);
						changeLog = new String(changeLog_temp, "UTF-8");
					}
					
					byte length_url = looupHead.get();
					if(length_url>0){
						byte[] url_temp = new byte[length_url];
						looupHead.get(url_temp);
						url = new String(url_temp,"UTF-8");
					}
				} 
				
				if(listeners.size() > 0){
					Iterator itr = listeners.entrySet().iterator();
					while(itr.hasNext()){
						Map.Entry mapEntry = (Map.Entry) itr.next();
						UpdateInfoListener listener = (UpdateInfoListener)mapEntry.getValue();
						listener.onUpdateInfo(result, version, changeLog, url);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}
}
