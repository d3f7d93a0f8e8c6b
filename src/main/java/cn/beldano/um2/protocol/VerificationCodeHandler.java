/*
 * Sends a phone number with a numeric verification code as a type 53 message and parses the type
 * 53 reply. A result of 0 is followed by a 4-byte umid, which is passed to the listeners; any
 * other result passes a umid of -1. Every registered VerificationCodeListener is told either way.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class VerificationCodeHandler implements ProtocolHandler{
	public  HashMap listeners = new HashMap();
	
	@Override
	public  final byte getType() {
		return (byte) 53;
	}
	/**
	 * 发送验证码激活获取umid
	 * @param tel String 手机号
	 * @param verification String 验证码
	 */
	public static void sendVerificationCode(String tel,String verification){
		// This parse runs before the try, so a non-numeric code throws NumberFormatException to
		// the caller and nothing is sent.
		int getVerCode = Integer.parseInt(verification);
		try {
			byte[] verificationByte = cn.beldano.um2.toolKits.ByteCodec.encode(tel);
			int verificationByte_len = verificationByte.length;
			// Seven fixed bytes (type, zero byte, length byte, 4-byte code) surround the number,
			// so an 11-byte number gives an 18-byte buffer.
			ByteBuffer sendBytes = ByteBuffer.allocate(verificationByte_len + 7);
			
					sendBytes.order(ByteOrder.LITTLE_ENDIAN);
					sendBytes.put((byte) 53);
					sendBytes.put((byte) 0);
					sendBytes.put((byte) verificationByte_len);
					sendBytes.put(verificationByte);
					//激活码
					sendBytes.putInt(getVerCode);
					
					sendBytes.flip();
					Log.i("protocol","VerificationCodeActivate验证码激活获取umid===========tel:"+tel);
					ChatCore.getInstance().getConnection().send(sendBytes.array(), sendBytes.limit(), 2);
				
				} catch (Exception e) {
					e.printStackTrace();
				}
	}

	@Override
	public final boolean handle(byte[] data, int length) {
		if( data[0] == 53){
			Log.i("protocol","=========VerificationCodeActivate验证码激活获取umid开始解析");
			// No try surrounds this parse, so a reply too short for its fields throws to the
			// caller.
			ByteBuffer looupHead = ByteBuffer.wrap(data, 0, length);
			looupHead.order(ByteOrder.LITTLE_ENDIAN);
			byte type = looupHead.get();
			byte result = looupHead.get();
			Log.i("protocol","协议头的信息:\ntype:"+type+"=="+"result:"+result);
			// The umid is read only on success; a failure reply may end right after the result
			// byte.
			if(result ==0){//如果结果为0，则为获取UMID成功
				int umid = looupHead.getInt();
				Log.i("protocol", "协议头的信息:\ntype:" + type + "==" + "result:"
						+ result + "umid:" + umid);
				if (listeners.size() > 0) {
					Iterator itr = listeners.entrySet().iterator();
					while (itr.hasNext()) {
						Map.Entry mapEntry = (Map.Entry) itr.next();
						VerificationCodeListener listener = (VerificationCodeListener) mapEntry
								.getValue();
						listener.onVerificationCode(result, umid);
					
					}
				}
			}else{
				if (listeners.size() > 0) {
					Iterator itr = listeners.entrySet().iterator();
					while (itr.hasNext()) {
						Map.Entry mapEntry = (Map.Entry) itr.next();
						VerificationCodeListener listener = (VerificationCodeListener) mapEntry
								.getValue();
						listener.onVerificationCode(result, -1);
					
					}
			}
			}
		return true;
		}
		return false;
		}
}
