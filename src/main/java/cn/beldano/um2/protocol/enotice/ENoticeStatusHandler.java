/*
 * Parses a per-recipient status packet and calls every registered ENoticeStatusListener once for
 * each record. After the 6-byte header come orgId, textId and a record count, each a little-endian
 * int, with no msgType byte unlike the other notice packets. The records follow. Any parse error
 * sends null to each listener and returns false, even if earlier records were already delivered.
 */
package cn.beldano.um2.protocol.enotice;

import cn.beldano.um2.data.enterprise.notice.ENoticeStatusBean;
import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.Logger;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;

public final class ENoticeStatusHandler implements ProtocolHandler{

	@Override
	public final byte getType() {
		return 89;
	}

	@Override
	public final boolean handle(byte[] aps_data,int len) {
		if(aps_data[0] != 89)
		{
			//PROTOCOL TYPE not match, just return
			return false;

		}
		try
		{
			Logger.error("Protocol_ENoticeStatusReponse start");
			
			// One bean is reused for all records, so a listener that keeps the object sees it
			// overwritten by the next record; copy the values to keep them.
			ENoticeStatusBean bean = new ENoticeStatusBean();
			ByteBuffer aps_buf = ByteBuffer.wrap(aps_data, 0, len);
			aps_buf.order(ByteOrder.LITTLE_ENDIAN);
			byte pid = aps_buf.get();
			int umid = aps_buf.getInt();
			byte type = aps_buf.get();
			int orgId = aps_buf.getInt();
			
			bean.setOrgId(orgId);
			
			int txtId = aps_buf.getInt();
			
			bean.setTextId(txtId);
			
			// A count of zero or less skips the loop, so the method returns true with no
			// callbacks.
			int totalSize = aps_buf.getInt();
			
			Logger.debug("pid="+pid+",umid="+umid+",type="+type+",orgId="+orgId+",textId="+txtId+",totalSize="+totalSize);
			
			int index = 0;
			
			// Each record is: toUmid int, phone length byte, phone bytes, status byte, 8-byte
			// time, remark length int, remark bytes. For example, an 11-byte phone with no remark
			// takes 4+1+11+1+8+4 = 29 bytes.
			while(index<totalSize)
			{
				bean.setToUmid(aps_buf.getInt());
				
				// The length byte is signed, so values 128 to 255 become negative and the array
				// allocation throws NegativeArraySizeException, which is caught below.
				int length = aps_buf.get();
				
				byte[] val = new byte[length];

				aps_buf.get(val);
				
				// Decoded with the platform default charset.
				bean.setToPhone(new String(val));
				bean.setStatus(aps_buf.get());
				bean.setTime(aps_buf.getLong());
				
				String rem = "";
				bean.setRemark(rem);
				
				length = aps_buf.getInt();
				
				if(length > 0)
				{
					if(length > aps_buf.remaining())
					{
						throw new BufferUnderflowException();
					}
					val = new byte[length];

					aps_buf.get(val);

					rem = new String(val);
					
					// The remark is reset above for each record, because the bean is shared
					// between records.
					bean.setRemark(rem);
				}
				
				Logger.debug(""+bean.toString());
				
				Logger.error("Protocol_ENoticeStatusReponse callback");
				
				Iterator iterator = listeners.keySet().iterator();
				while(iterator.hasNext())
				{
					String id = (String) iterator.next();
					ENoticeStatusListener listener = (ENoticeStatusListener) listeners.get(id);
					listener.onStatusReceived(bean);
				}
				
				index++;
			}
			
			return true;
		} catch (Exception e)
		{
			Logger.error("Protocol_ENoticeStatusReponse get expceion:");
			e.printStackTrace();
			
			Iterator iterator = listeners.keySet().iterator();
			while(iterator.hasNext())
			{
				String id = (String) iterator.next();
				ENoticeStatusListener listener = (ENoticeStatusListener) listeners.get(id);
				// Listeners get null here after possibly receiving some valid records in the same
				// packet.
				listener.onStatusReceived(null);
			}
			
			Logger.error("Protocol_ENoticeStatusReponse end");
			return false;
		}
	}

	/**
	 * Values must be ENoticeStatusListener, keyed by a String id.
	 */
	public HashMap listeners = new HashMap();
	
}
