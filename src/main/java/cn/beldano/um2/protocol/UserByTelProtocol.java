/*
 * Queries the server for a user by umid and handles the reply, which carries an index and a tel
 * string on success. A successful reply is stored in ContactRegistry's contacts under the tel and
 * then passed to every UserByTelListener. A result of 1 notifies listeners with no data.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.toolKits.ByteCodec;

public final class UserByTelProtocol implements ProtocolHandler {
	public HashMap listeners = new HashMap();

	/**
	 * Send Request and get User infomaion
	 * @param umid
	 */
	public static void sendUserQuery(int umid){

		// 9 bytes: code, current index, queried umid. The buffer is not flipped, but it is filled
		// to capacity, so its limit is already 9.
		ByteBuffer mtBuf = ByteBuffer.allocate(1 + 4 +4);
		mtBuf.order(ByteOrder.LITTLE_ENDIAN);
		mtBuf.put((byte) 13);
		mtBuf.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
		mtBuf.putInt(umid);
		ChatCore.getInstance().getConnection().send(mtBuf.array(),mtBuf.limit(),1); 
		
	}
	@Override
	public final boolean handle(byte[] data, int len) {

		if (data[0] == this.getType()) {
			ChoiceSetting myChoiceSetting = new ChoiceSetting();
			try {
				ByteBuffer mtBuf = ByteBuffer.wrap(data, 0, len);
				mtBuf.order(ByteOrder.LITTLE_ENDIAN);
				mtBuf.get();    //type
				byte result = mtBuf.get();	//result
				if(result == 1){
					if (listeners.size() > 0) {
						Set set = listeners.entrySet();
						Iterator it = set.iterator();
						Map.Entry ent = null;
						while (it.hasNext()) {
							ent = (Map.Entry) it.next();
							UserByTelListener listener = (UserByTelListener) ent
									.getValue();
							// The first argument is the result code (1), and no ChoiceSetting is
							// given.
							listener.onUserInfo(result, null);
						}
					}
				}else if(result == 0){
					int index = mtBuf.getInt();
					
					// The tel length is a signed byte, so a tel over 127 bytes throws
					// NegativeArraySizeException, which the catch below swallows.
					byte len1 = mtBuf.get();			
					
					byte[] tel = new byte[len1];
					mtBuf.get(tel);		
					
					String TEl = ByteCodec.decode(tel);
					
					Log.i("protocol", "=======getuserByTel获取成功 TEl:"+TEl);	
					myChoiceSetting.setIndex(index);
					myChoiceSetting.setLabel(TEl);
					myChoiceSetting.setMode(0);
					// Stored before listeners run, keyed by the decoded tel, with mode 0.
					ContactRegistry.getInstance().getContacts().put(TEl,myChoiceSetting);
					
					if (listeners.size() > 0) {
						Set set = listeners.entrySet();
						Iterator it = set.iterator();
						Map.Entry ent = null;
						while (it.hasNext()) {
							ent = (Map.Entry) it.next();
							UserByTelListener listener = (UserByTelListener) ent
									.getValue();
							listener.onUserInfo(result, myChoiceSetting);
						}
					}				
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Results other than 0 and 1 notify nobody, but the packet is still consumed.
			return true;
		}

		return false;
	}

	@Override
	public final byte getType() {
		return 13;
	}
}
