/*
 * Routes type-89 enterprise notice packets to one of four sub-handlers. It reads a six-byte
 * little-endian header (pid byte, umid int, type byte) and picks the sub-handler by the type byte,
 * passing it the whole array so it parses again from byte 0. Callers register listeners on the
 * public handler fields.
 */
package cn.beldano.um2.protocol.enotice;

import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 企业通知消息总线接口
 */
public final class ENoticeBusHandler implements ProtocolHandler{
	@Override
	public final byte getType() {
		return 89;
	}

	@Override
	public final boolean handle(byte[] aps_data,int len) {
		// Byte 0 must equal getType's 89; any other packet is refused before parsing.
		if(aps_data[0] != 89)
		{
			//PROTOCOL TYPE not match, just return
			return false;
		}

		try {
			ByteBuffer aps_buf = ByteBuffer.wrap(aps_data, 0, len);
			aps_buf.order(ByteOrder.LITTLE_ENDIAN);
			byte pid = aps_buf.get();
			int umid = aps_buf.getInt();
			byte type = aps_buf.get();
			Logger.error("Protocol_ENoticeBus to "+type+" where pid="+pid+" and umid="+umid);
			
			// Type 3 and unknown types match no case, yet the method still returns true.
			switch(type)
			{
				/*
				 * 类型为0代表通知消息
				 */
				case 0:
					msgHandler.handle(aps_data, len);
					break;
				/*
				 * 类型为1代表回执消息
				 */
				case 1:
					responseHandler.handle(aps_data, len);
					break;
				case 2:
					/*
					 * 类型为2代表通知被标注成功
					 */
					markHandler.handle(aps_data, len);
					break;
				case 4:
					statusHandler.handle(aps_data, len);
					break;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	/**
	 * Public so callers can add listeners to each handler's listeners map; all four handlers are
	 * created once per bus.
	 */
	public ENoticeMsgHandler msgHandler = new ENoticeMsgHandler();
	public ENoticeResponseHandler responseHandler = new ENoticeResponseHandler();
	public ENoticeStatusHandler statusHandler = new ENoticeStatusHandler();
	public ENoticeMarkHandler markHandler = new ENoticeMarkHandler();
}
