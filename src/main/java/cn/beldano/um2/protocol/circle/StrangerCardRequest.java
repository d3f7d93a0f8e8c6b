/*
 * Asks the server for another user's card (protocol byte 0x64) and parses the reply into a
 * ServerConfig for registered StrangerCardListeners. requestStrangerCard sends a 10-byte request
 * with reason 0. In handle, the result and reason bytes choose between onCardInfo, onCardRejected
 * and onCardError. The card is read as a colon-separated string of exactly six fields.
 */
package cn.beldano.um2.protocol.circle;

import cn.beldano.um2.data.ServerConfig;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.ByteCodec;
import cn.beldano.um2.toolKits.Logger;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class StrangerCardRequest implements ProtocolHandler {
	@Override
	public byte getType() {
		return (byte) 0x64;
	}
	/**
	 * The values must be StrangerCardListener instances; the keys are unused.
	 */
	public HashMap listeners=new HashMap();
	
	@Override
	public boolean handle(byte[] datas, int size) {
		boolean ret=false;
		// Only 0x64 packets are parsed; others return false.
		if( datas[0]==(byte)0x64 )
		{
			Logger.info("Stranger Carte Reponse start.");
			
			int fromUmId = 0;
			int toUmId = 0;
			Logger.debug("fromUmid:"+fromUmId+"|toUmId"+toUmId);
			
			// All parsing sits inside this try, so a short or malformed packet is logged with no
			// callback and is still reported as handled.
			try {
				ByteBuffer bin = ByteBuffer.wrap(datas, 0,size);
				bin.order(ByteOrder.LITTLE_ENDIAN);
				bin.get();// 跳过协议号

				fromUmId = bin.getInt();// 获取主动方的用户身份号
				toUmId = bin.getInt();// 获取被动方的用户身份号

				byte reason = bin.get();// 获取索求的原因
				byte result = bin.get();// 获取分析结果

				// With result 0, reason 0 carries a card and reason 1 means refused; any other
				// reason produces no callback. A nonzero result calls onCardError whatever the
				// reason.
				if (result == 0) {
					if (reason == 0) {
						// The card body is read only when a listener is registered.
						if (listeners.size() > 0) {
							int len = bin.getInt();
							Logger.info("len:" + len);
							// This check rejects a negative length or one longer than the
							// remaining bytes before allocating the array.
							if (len < 0 || len > bin.remaining()) {
								throw new BufferUnderflowException();
							}
							byte[] tempbby = new byte[len];
							bin.get(tempbby);
							String qrcodedetail = ByteCodec.decode(tempbby);

							Logger.info("get personal info:" + qrcodedetail);
							// The text must split into exactly six fields: name, address, gender,
							// url, org name and job. For example, a colon inside the address gives
							// seven fields, and then no listener is called.
							String[] infoarr = qrcodedetail.split(":");
							for (String str : infoarr) {
								Logger.debug("--->" + str);
							}
							Logger.info("values len:" + infoarr.length);
							// 信息解析
							if (infoarr.length == 6) {

								ServerConfig config = new ServerConfig();
								config.setUmid(fromUmId);

								config.setName(infoarr[0]);
								config.setAddress(infoarr[1]);

								try {
									// A gender that is not an integer is replaced by 0 and the
									// card is still delivered.
									config.setGender(Integer.parseInt(infoarr[2]));
								} catch (Exception e) {
									config.setGender(0);
									Logger.error("陌生人获取性别时发生错误！不能为："+infoarr[2]+",已改为默认值");
									e.printStackTrace();
								}
								config.setUrl(infoarr[3]);
								config.setOrgName(infoarr[4]);
								config.setJob(infoarr[5]);

								Iterator iter = listeners.entrySet()
										.iterator();
								while (iter.hasNext()) {
									Map.Entry entry = (Map.Entry) iter.next();
									StrangerCardListener listener = (StrangerCardListener) entry
											.getValue();
									listener.onCardInfo(config);
								}
							}
						}

					} else if (reason == 1) { // 被拒绝
						if (listeners.size() > 0) {
							Iterator iter = listeners.entrySet().iterator();
							while (iter.hasNext()) {
								Map.Entry entry = (Map.Entry) iter.next();
								StrangerCardListener listener = (StrangerCardListener) entry
										.getValue();
								listener.onCardRejected();
							}
						}
					}
				} else {// 发生错误
					if (listeners.size() > 0) {
						Iterator iter = listeners.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							StrangerCardListener listener = (StrangerCardListener) entry
									.getValue();
							listener.onCardError();
						}
					}
				}
			} catch (Exception e) {
				Logger.error("Stranger Carte Reponse hava a problem:\n");
				e.printStackTrace();
			}
			Logger.info("Stranger Carte Reponse finish.");
			ret = true;
		}
		return ret;
	}
	
	
	/**
	 * The request is 1+4+4+1 = 10 bytes: protocol byte, the current user index, the target id vid,
	 * and a type of 0.
	 */
	public static void requestStrangerCard(int vid) {
		int fromUmId = ContactRegistry.getInstance().getCurrentContact().getIndex();
		int toUmId = vid;
		int type = 0;
		Logger.info("Stranger Carte Request start.");
		Logger.debug("fromUmid:" + fromUmId + "|toUmId" + toUmId);
		Logger.debug("Type:" + type);

		try {
			final ByteBuffer bout = ByteBuffer.allocate(1 + 4 + 4 + 1);
			bout.order(ByteOrder.LITTLE_ENDIAN);
			bout.put((byte) 0x64);
			bout.putInt(fromUmId);
			bout.putInt(toUmId);
			bout.put((byte) type);
			bout.flip();
			ChatCore.getInstance().getConnection().send(
					bout.array(), bout.limit(), 2);
		} catch (Exception e) {
			Logger.error("Stranger Carte Request hava some problem:\n"
					+ e.toString());
		}
		Logger.info("Stranger Carte Request finish.");
	}

}
