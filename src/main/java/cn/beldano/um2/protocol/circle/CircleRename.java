/*
 * Sends a circle rename request (protocol byte 0x63) with an encoded new name, and forwards the
 * server's reply to every CircleRenameListener. The request carries a random package id as well as
 * the caller's packId, which is written as a single byte. The reply is matched to handlers only by
 * the 0x63 type byte.
 */
package cn.beldano.um2.protocol.circle;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.ByteCodec;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.SmsUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CircleRename implements ProtocolHandler {
	/**
	 * The values must be CircleRenameListener instances; the keys are not read.
	 */
	public HashMap listeners=new HashMap();

	public static void sendCircleRename(int circleId,int packId,String name) {
		int fromUmid = ContactRegistry.getInstance().getCurrentContact().getIndex();
		// A fresh random int is sent as the package id on each call.
		int packageID = SmsUtils.randomInt();
		Logger.debug("umId:" + fromUmid + "|Rand:" + packageID + "|circleId:"
				+ circleId + "|circleType:" + packId + "|circleNewName:" + name);

		try {
			byte[] strArray = ByteCodec.encode(name);
			int strlen = strArray.length;

			Logger.debug(strArray.toString());

			// The size is 16 fixed bytes plus the encoded name. For example, a name that encodes
			// to 6 bytes gives a 22-byte message.
			final ByteBuffer bout = ByteBuffer.allocate(1 + 4 + 4 + 4 + 1 + 1
					+ 1 + strlen);
			bout.order(ByteOrder.LITTLE_ENDIAN);
			bout.put((byte) 0x63);
			bout.putInt(fromUmid);
			bout.putInt(circleId);
			bout.putInt(packageID);
			bout.put((byte) 1);
			// packId is cast to one byte, so only its low 8 bits are sent.
			bout.put((byte) packId);
			// The name length is a single byte, so the encoded name must fit in one byte's length.
			bout.put((byte) strlen);
			bout.put(strArray);
			bout.flip();

			Logger.debug(bout.toString());

			ChatCore.getInstance().getConnection().send(
					bout.array(), bout.limit(), 2);
		} catch (Exception e) {
			Logger.error("Request Submit hava a error:");
			e.printStackTrace();
		}
		Logger.debug("Request Submit successed!");
	}

	@Override
	public byte getType() {
		return (byte) 0x63;
	}

	@Override
	public boolean handle(byte[] datas, int size) {
		boolean ret=false;
		if( datas[0]==(byte)0x63 )
		{
			ByteBuffer bin=ByteBuffer.wrap(datas, 0, size);
			bin.order(ByteOrder.LITTLE_ENDIAN);
			
			byte proType = bin.get();
			int umId  = bin.getInt();
			int circleId = bin.getInt();
			// This int sits where the request placed the random package id, and it is what
			// listeners receive as packId.
			int packId = bin.getInt();
			byte result = bin.get();
			
			Logger.debug("return:Protocol:"+proType+"|Umid:"+umId+"|circleId:"+circleId+"|packId:"+packId+"|result:"+result);
			
			if(listeners.size()>0)
			{
				Iterator iter = listeners.entrySet().iterator();
				while (iter.hasNext()) {
				    Map.Entry entry = (Map.Entry) iter.next();
				    CircleRenameListener listener = (CircleRenameListener)entry.getValue();
				    listener.onCircleRenamed(umId, circleId, packId, result);
				}
			}
			
			// true is returned for every 0x63 packet.
			ret=true;
		}
		return ret;
	}


}
