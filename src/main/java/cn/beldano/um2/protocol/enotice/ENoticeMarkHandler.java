/*
 * Parses a mark-result packet and passes result, text id and org id to every registered
 * ENoticeMarkListener. When parsing fails, each listener gets -1 for all three values and the
 * method returns false.
 */
package cn.beldano.um2.protocol.enotice;

import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;

public final class ENoticeMarkHandler implements ProtocolHandler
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

		Logger.error("Protocol_ENoticeMark start");

		try
		{
			// Layout after the 6-byte header: orgId int, msgType byte, txtId int, result byte, 16
			// bytes in all; a shorter len throws BufferUnderflowException.
			ByteBuffer aps_buf = ByteBuffer.wrap(aps_data, 0, len);
			aps_buf.order(ByteOrder.LITTLE_ENDIAN);
			byte pid = aps_buf.get();
			int umid = aps_buf.getInt();
			byte type = aps_buf.get();
			int orgId = aps_buf.getInt();
			byte msgType = aps_buf.get();
			int txtId = aps_buf.getInt();
			byte result = aps_buf.get();
			
			Logger.debug("pid="+pid+",umid="+umid+",type="+type+",orgId="+orgId+",msgType="+msgType+",txtId="+txtId+",result="+result);
			
			Logger.error("Protocol_ENoticeMark callback");
			// Each value must be an ENoticeMarkListener or the cast throws. That exception is also
			// caught, so every listener is called again with -1 values.
			Iterator iterator = listeners.keySet().iterator();
			while(iterator.hasNext())
			{
				String id = (String) iterator.next();
				ENoticeMarkListener listener = (ENoticeMarkListener) listeners.get(id);
				// result is a signed byte widened to int, so byte 0xFF arrives as -1.
				listener.onMarkResult(result, txtId, orgId);
			}
			
			return true;
		} catch (Exception e)
		{
			Iterator iterator = listeners.keySet().iterator();
			while(iterator.hasNext())
			{
				String id = (String) iterator.next();
				ENoticeMarkListener listener = (ENoticeMarkListener) listeners.get(id);
				listener.onMarkResult(-1,-1,-1);
			}
			
			Logger.error("Protocol_ENoticeMark get exception:");
			e.printStackTrace();
			
			Logger.error("Protocol_ENoticeMark end");
			return false;
		}
	}

	/**
	 * Keyed by a caller-chosen String id; putting the same id again replaces the earlier listener.
	 */
	public HashMap listeners = new HashMap();

}
