/*
 * Decodes type-6 replies that carry another user's network address and reports it through
 * OtherIpListener callbacks. When the second byte is 0, handling ends with no callback. Otherwise
 * the umid is read, and the text after byte 10 is split on ':' into host and port.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class QueryOtherIpProtocol implements ProtocolHandler{
	public HashMap listeners = new HashMap();
	
	private void notifyListeners(int umid,String ip,int port) {
		if (listeners.size() > 0) {
			Iterator iter = listeners.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				OtherIpListener listener = (OtherIpListener) entry.getValue();
				listener.onOtherIp(umid, ip, port);
			}
		}
	}
	@Override
	public final byte getType() {
		return 6;
	}

	@Override
	public final boolean handle(byte[] data, int len) {
		if (data[0] != this.getType()) {
			return false;
		}
		try {
			ByteBuffer appData = ByteBuffer.wrap(data,0,len);
			appData.order(ByteOrder.LITTLE_ENDIAN);
			
			appData.get();
			
			// result is true when the status byte is 0, and that case returns without notifying
			// anyone.
			boolean result = appData.get()==0;
			if(result)
			{
				return true;
			}
			int umid = appData.getInt();
			appData.getInt();
			// Offset 10 covers the type byte, the status byte, the umid and the skipped int:
			// 1+1+4+4.
			String strr = new String(data,10,len - 10,"UTF-8");
			String[] ip = strr.split(":");
			Log.i("mylog", "query other ip:"+strr);
			// Text without a ':', or whose first part fails isIp, still notifies listeners, with a
			// null host and port 0.
			if(ip.length<2)
			{
				notifyListeners(umid, null, 0);
				return true;
			}
			else if(!StringUtils.isIp(ip[0]))
			{
				notifyListeners(umid, null, 0);
				return true;
			}
			Logger.info("ip:"+ip[0]+":"+ip[1]);
			notifyListeners(umid, ip[0], Integer.valueOf(ip[1]));
		} catch (Exception e) {
			Logger.info("QueryOtherIP Protocol err!");
			e.printStackTrace();
		}
		return true;
	}

}
