/*
 * Parses type 43 balance replies. A status byte of 0 carries an optional message and a
 * little-endian int balance; the balance is stored in MyApp and in preferences, and then every
 * registered BalanceListener is told. Any other status notifies them with no message and a balance
 * of 0.
 */
package cn.beldano.um2.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.beldano.um2.data.MyApp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class BalanceHandler implements ProtocolHandler{
	public HashMap listeners = new HashMap();

	@Override
	public final boolean handle(byte[] data, int length) {
		if(data[0] == 43){
			Log.i("mylog", "VoIPBalance 接收");
			try {
				ByteBuffer recvBytes = ByteBuffer.wrap(data, 0,length);
				recvBytes.order(ByteOrder.LITTLE_ENDIAN);
				recvBytes.get();
				byte type = recvBytes.get();
				if(type == 0){
					// The size byte is signed, so a value above 127 reads as negative and the
					// message is left null, just as it is for 0.
					byte size = recvBytes.get();
					String message = null;
					if(size > 0){
						byte msgByte[] = new byte[size];
						recvBytes.get(msgByte);
						message = new String(msgByte, "UTF-8");
					}
					
					int balance = recvBytes.getInt();
					
					MyApp.instance.voipBalance = balance;
					SharedPreferences sp = MyApp.instance.getSharedPreferences("UM2config", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor=sp.edit();
					editor.putInt("VoIPBalance", balance);
					// commit writes the preference synchronously before the listeners run.
					editor.commit();
					
					if(listeners.size() > 0){
						Iterator itr = listeners.entrySet().iterator();
						while(itr.hasNext()){
							Map.Entry mapEntry = (Map.Entry) itr.next();
							BalanceListener listener = (BalanceListener)mapEntry.getValue();
							listener.onBalance(type, message, balance);
						}
					}
				}
				else{
					if(listeners.size() > 0){
						Iterator itr = listeners.entrySet().iterator();
						while(itr.hasNext()){
							Map.Entry mapEntry = (Map.Entry) itr.next();
							BalanceListener listener = (BalanceListener)mapEntry.getValue();
							listener.onBalance(type, null, 0);
						}
					}
				}
			} catch (Exception e) {
				// Parse errors, such as a short buffer, are only printed, and the message still
				// counts as handled.
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	@Override
	public final byte getType() {
		return (byte) 43;
	}
}
