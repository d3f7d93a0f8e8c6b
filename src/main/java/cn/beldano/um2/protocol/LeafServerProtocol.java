/*
 * Asks for a server address and, on the type 102 reply, stores it in MyApp's server fields, closes
 * the connection and tells every listener. The request first resets the same fields to their
 * configured values, so both paths write the slot chosen by addressIndex modulo 3.
 */
package cn.beldano.um2.protocol;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.Logger;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public final class LeafServerProtocol implements ProtocolHandler {
	public HashMap listeners = new HashMap();
	
	public static void sendLeafServerRequest() {	//请求叶子服务器地址
		ByteBuffer bb = ByteBuffer.allocate(5);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.put((byte)102);
        bb.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
        // The modulo keeps the slot in 0 to 2; for example, addressIndex 4 writes slot 1.
        MyApp.instance.serverAddresses[MyApp.instance.addressIndex%3] = MyApp.instance.serverHosts[MyApp.instance.addressIndex%3];
        MyApp.instance.serverPort = MyApp.instance.port;
        
        // The connection is closed before the request is sent on it.
        ChatCore.getInstance().getConnection().close();
        ChatCore.getInstance().getConnection().send(bb.array(), 5, 6); 
        Logger.infoTagged("mylog", "protocol getleafserver send ");
	}

	@Override
	public final byte getType() {
		return 102;
	}

	@Override
	public final boolean handle(byte[] buffer, int length) {
		boolean result = true;
		
		if(buffer[0] != 102){
			result = false;return result;
		}
		
		Logger.infoTagged("mylog", "protocol getleafserver parse ");
		try{
        	ByteBuffer bb = ByteBuffer.wrap(buffer, 0, length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			byte type = bb.get();
			// Layout: type byte, little-endian int address length, UTF-8 address bytes, then a
			// little-endian int port.
			int len = bb.getInt();
			// Rejects a negative or oversized length before allocating; the catch below swallows
			// it, so nothing is stored.
			if(len < 0 || len > bb.remaining()){
				throw new BufferUnderflowException();
			}
			byte[] temp = new byte[len];
			bb.get(temp);
			String netaddress = new String(temp, "UTF-8");
			int netport = bb.getInt();
			
			// The fields are updated and the connection closed before listeners run, so listeners
			// see the new address already in place.
			MyApp.instance.serverAddresses[MyApp.instance.addressIndex%3] = netaddress;
			MyApp.instance.serverPort = netport;
			
			ChatCore.getInstance().getConnection().close();
			
			if(listeners.size()>0){
            	Iterator iter = listeners.entrySet().iterator(); 
                while (iter.hasNext()) { 
                    Entry entry = (Entry) iter.next(); 
                    LeafServerListener listener = (LeafServerListener)entry.getValue();
                    listener.onLeafServer(netaddress,netport); 
                } 
            }
		}catch(Exception e){
        	e.printStackTrace();
        }
		return result;
	}
}
