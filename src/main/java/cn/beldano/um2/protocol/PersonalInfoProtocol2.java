/*
 * Uploads the user's basic info text or avatar image and relays the server's answer, all under
 * leading byte 82. Both senders build the same layout: the type, the current contact index, a
 * sub-type byte (0 for info, 1 for avatar), an int length and the payload. handle reads the sender
 * umid, the sub-type and the result, plus a remaining-times int only when the result is 0. It then
 * passes the sub-type, the result and that count to every PersonalInfoListener2.
 */
package cn.beldano.um2.protocol;

import android.graphics.Bitmap;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.toolKits.BitmapUtils;
import cn.beldano.um2.toolKits.ByteCodec;
import cn.beldano.um2.toolKits.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 保存用户信息 
 * */

public final class PersonalInfoProtocol2 implements ProtocolHandler {

	public HashMap listeners = new HashMap();

	/**
	 * 上传头像图片
	 * */
	public static void savePersonalIcon(Bitmap bmp) {
		byte[] binaryStr = null;

		// toBytes runs outside the try, so any exception it throws propagates to the caller
		// instead of being logged.
		binaryStr = BitmapUtils.toBytes(bmp);

		Logger.info("upload Personal Icon pic size:" + binaryStr.length);
		try {
			ByteBuffer bbb = ByteBuffer.allocate(10 + binaryStr.length);
			bbb.order(ByteOrder.LITTLE_ENDIAN);
			bbb.put((byte) 82);
			bbb.putInt(ContactRegistry.getInstance().getCurrentContact()
					.getIndex());
			bbb.put((byte) 0X01);// 类型0x00为基本信息，0x01为头像
			bbb.putInt(binaryStr.length);
			bbb.put(binaryStr);
			// The buffer is sized to fit exactly, so flip leaves the limit at 10 plus the image
			// length, which is the whole array.
			ByteBuffer data = (ByteBuffer) bbb.flip();
			Logger.info("uploading Personal Icon pic...");
			ChatCore.getInstance().getConnection().send(data.array(), data.limit(), 2);
			Logger.info("savePersonalIcon end");
		} catch (Exception e) {
			Logger.info("savePersonalIcon error");
			e.printStackTrace();
		}
	}
	/**
	 * 保存用户的基本数据
	 * */
	public static void savePersonalInfo(String personalInfo) {

		try {
			byte[] csName = null;
			csName = ByteCodec.encode(personalInfo);

			int csNamesize = csName.length;

			ByteBuffer bb = ByteBuffer.allocate(10 + csNamesize);
			bb.order(ByteOrder.LITTLE_ENDIAN);

			bb.put((byte) 82);
			bb.putInt(ContactRegistry.getInstance().getCurrentContact()
					.getIndex());
			bb.put((byte) 0X00);// 类型0x00为基本信息，0x01为头像

			bb.putInt(csNamesize);
			bb.put(csName);

			ByteBuffer data = (ByteBuffer) bb.flip();

			ChatCore.getInstance().getConnection().send(data.array(), data.limit(), 2);
			Logger.info("savePersonalInforToServer===========");
		} catch (Exception e) {
			Logger.info("savePersonalInforToServer error");
			e.printStackTrace();

		}

	}

	@Override
	public byte getType() {
		return 82;
	}

	@Override
	public boolean handle(byte[] data, int len) {

		if (data[0] != this.getType()) {
			return false;
		}
		// There is no try block here: a reply shorter than 7 bytes, or shorter than 11 when the
		// result is 0, throws BufferUnderflowException out of handle.
		ByteBuffer appData = ByteBuffer.wrap(data, 0, len);
		appData.order(ByteOrder.LITTLE_ENDIAN);

		byte type = appData.get();

		int usermid = appData.getInt();
		byte protype = appData.get();
		byte result = appData.get();
		int remainTimes=0;

		Logger.infoTagged("protocol", "协议头的信息:\numid" + usermid + "type:" + type
				+ "==result:" + result);
		if(result==0)
		{
			remainTimes = appData.getInt();

		}
		// Listeners are fetched through keySet and get, so each key is logged before its listener
		// runs.
		Iterator iter = listeners.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			Logger.verbose("key:" + key);
			PersonalInfoListener2 listener = (PersonalInfoListener2) listeners
					.get(key);

			listener.onPersonalInfo(protype, result,remainTimes);
		}

		return true;
	}
}
