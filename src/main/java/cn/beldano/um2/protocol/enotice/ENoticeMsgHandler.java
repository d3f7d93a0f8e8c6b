/*
 * Parses a new enterprise notice packet into a fresh ENoticeMsgBean and hands it to every
 * registered ENoticeMsgListener. The bean is marked as a tip, unread and unmarked. After the
 * 6-byte header the packet holds a sender umid, orgId, msgType, textId, length-prefixed content,
 * an 8-byte time and a length-prefixed remark. Any parse error makes every listener receive null
 * and the method return false.
 */
package cn.beldano.um2.protocol.enotice;

import cn.beldano.um2.data.enterprise.notice.ENoticeMsgBean;
import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.Logger;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;

public final class ENoticeMsgHandler implements ProtocolHandler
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
		{
			return false;//PROTOCOL TYPE not match, just return
		}

		Logger.error("Protocol_ENoticeMsg start");

		try
		{
			ENoticeMsgBean bean = new ENoticeMsgBean();
			ByteBuffer aps_buf = ByteBuffer.wrap(aps_data, 0, len);
			aps_buf.order(ByteOrder.LITTLE_ENDIAN);
			byte pid = aps_buf.get();
			int umid = aps_buf.getInt();
			byte type = aps_buf.get();
			
			Logger.debug("pid:"+pid+",umid:"+umid+",type:"+type);
			
			// This umid, read at byte 6, is the one stored in the bean; the header umid is only
			// logged.
			bean.setUmid(aps_buf.getInt());
			bean.setOrgId(aps_buf.getInt());
			bean.setMsgType(aps_buf.get());
			bean.setTextId(aps_buf.getInt());

			String content = "";
			// Content is at byte 19, prefixed by a 4-byte length; zero or negative leaves content
			// "". A length above the bytes left throws before the array is allocated. For example,
			// length 5 with 3 bytes left throws.
			int length = aps_buf.getInt();
			if (length > 0)
			{
				if (length > aps_buf.remaining())
				{
					throw new BufferUnderflowException();
				}
				byte[] val = new byte[length];
				aps_buf.get(val);

				// Decoded with the platform default charset.
				content = new String(val);
			}
			
			bean.setContent(content);
			
			Logger.warn("receive content:"+bean.getContent());
			
			// The 8-byte time follows the content directly, so a wrong content length shifts this
			// and every later read.
			bean.setTime(aps_buf.getLong());
			
			String rem = "";
			length = aps_buf.getInt();
			// setRemark is called only for a positive length, so an empty remark leaves the bean's
			// own default.
			if (length > 0)
			{
				if (length > aps_buf.remaining())
				{
					throw new BufferUnderflowException();
				}
				byte[] val = new byte[length];
				aps_buf.get(val);

				rem = new String(val);
				
				bean.setRemark(rem);
			}
			
			// Every message parsed here is flagged the same way; nothing in the packet decides
			// these three flags.
			bean.setTipsMsg(true);
			bean.setUnRead(true);
			bean.setUnMark(true);
			
			Logger.info(bean.toString());
			
			Logger.error("Protocol_ENoticeMsg callback");
			Iterator iterator = listeners.keySet().iterator();
			
			while(iterator.hasNext())
			{
				String id = (String) iterator.next();
				ENoticeMsgListener listener = (ENoticeMsgListener) listeners.get(id);
				listener.onMsgReceived(bean);
			}
			
			return true;
		} catch (Exception e)
		{
			Logger.error("Protocol_ENoticeMsg get exception;");
			e.printStackTrace();
			
			// Listeners must accept null, which signals a parse failure.
			Iterator iterator = listeners.keySet().iterator();
			
			while(iterator.hasNext())
			{
				String id = (String) iterator.next();
				ENoticeMsgListener listener = (ENoticeMsgListener) listeners.get(id);
				listener.onMsgReceived(null);
			}
			
			Logger.error("Protocol_ENoticeMsg end");
			return false;
		}
	}

	public HashMap listeners = new HashMap();

}
