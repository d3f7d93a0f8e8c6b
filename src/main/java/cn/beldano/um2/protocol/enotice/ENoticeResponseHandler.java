/*
 * Parses a receipt packet, which has the same 16-byte layout as the mark packet. It passes type,
 * result, orgId, msgType and textId to every registered ENoticeResponseListener. On failure each
 * listener gets type and result -1 with zeros for the rest, and the method returns false.
 */
package cn.beldano.um2.protocol.enotice;

import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;

public final class ENoticeResponseHandler implements ProtocolHandler
{

	@Override
	public final byte getType()
	{
		return 89;
	}

	@Override
	public final boolean handle(byte[] aps_data, int len)
	{
		if(aps_data[0] != 89)
			return false;//PROTOCOL TYPE not match, just return

		try
		{
			Logger.error("Protocol_ENoticeReponse start");
			
			// Layout: pid byte, umid int, type byte, orgId int, msgType byte, textId int, result
			// byte, all little-endian; fewer than 16 bytes throws.
			ByteBuffer aps_buf = ByteBuffer.wrap(aps_data, 0, len);
			aps_buf.order(ByteOrder.LITTLE_ENDIAN);
			byte pid = aps_buf.get();
			int umid = aps_buf.getInt();
			byte type = aps_buf.get();
			int orgId = aps_buf.getInt();
			byte msgType = aps_buf.get();
			int textId = aps_buf.getInt();
			byte result = aps_buf.get();

			Logger.info("pid:"+pid+",umid:"+umid+",type:"+type+",orgId:"+orgId+",msgType:"+msgType+",txtId:"+textId+",result:"+result);
			
			Logger.error("Protocol_ENoticeReponse callback");
			Iterator iterator = listeners.keySet().iterator();
			while(iterator.hasNext())
			{
				String id = (String) iterator.next();
				ENoticeResponseListener listener = (ENoticeResponseListener) listeners.get(id);
				// The header's type byte is passed on, unlike the mark handler; result keeps its
				// sign, so byte 0xFF gives -1.
				listener.onResponse(type, result, orgId, msgType, textId);
			}
			
			return true;
		} catch (Exception e)
		{
			Logger.warn("Protocol_ENoticeReponse get exception:");
			e.printStackTrace();
			Iterator iterator = listeners.keySet().iterator();
			while(iterator.hasNext())
			{
				String id = (String) iterator.next();
				ENoticeResponseListener listener = (ENoticeResponseListener) listeners.get(id);
				// Failure sends type -1 and result -1; orgId, msgType and textId are 0, not -1 as
				// in the mark handler.
				listener.onResponse(-1, -1, 0, 0,0);
			}
			
			Logger.error("Protocol_ENoticeReponse start");
			return false;
		}
	}

	/**
	 * Values must be ENoticeResponseListener; keyed by String id, one listener per id.
	 */
	public HashMap listeners = new HashMap();

}
