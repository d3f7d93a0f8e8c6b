/*
 * Sends a request to leave a circle (protocol byte 0x60) and reports the server's reply to every
 * registered CircleQuitListener. The request is a fixed 10 bytes. The reply carries two result
 * bytes around the circle id, and both are forwarded to the listeners.
 */
package cn.beldano.um2.protocol.circle;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.protocol.ProtocolHandler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CircleQuit implements ProtocolHandler {
	/**
	 * The values must be CircleQuitListener instances; the keys are unused.
	 */
	public HashMap listeners=new HashMap();
	
	public static void quitCircle(int circleId)
	{
		// The total is 1+4+1+4 = 10 bytes; the reason byte is always sent as 0.
		int MsgSize=1;//协议号
		MsgSize+=4;//用户ID
		MsgSize+=1;//原因
		MsgSize+=4;//圈ID
		final ByteBuffer bout=ByteBuffer.allocate(MsgSize);
		bout.order(ByteOrder.LITTLE_ENDIAN);
		bout.put((byte)0x60);
		bout.putInt( ContactRegistry.getInstance().getCurrentContact().getIndex() );
		bout.put((byte)0x00);
		bout.putInt(circleId);
		bout.flip();
		ChatCore.getInstance().getConnection().send(bout.array(), bout.limit(), 2);
		Log.i("protocol", "quitCircle ======"+"circleId:"+circleId);
	}
	
	@Override
	public byte getType() {
		return (byte)0x60;
	}

	@Override
	public boolean handle(byte[] datas, int size) {
		boolean ret=false;
		if( datas[0]==(byte)0x60 )
		{
			ByteBuffer bin=ByteBuffer.wrap(datas, 0, size);
			bin.order(ByteOrder.LITTLE_ENDIAN);
			
			// The reply layout is: protocol byte, user id int, first result byte, circle id int,
			// second result byte.
			byte type=bin.get();
			int umid=bin.getInt();
			byte result=bin.get();
			int circleid=bin.getInt();
			byte result_j=bin.get();
			Log.i("protocol", "quitCircle 开始解析======");
			
			if(listeners.size()>0)
			{
				Iterator iter = listeners.entrySet().iterator();
				while (iter.hasNext()) {
				    Map.Entry entry = (Map.Entry) iter.next();
				    CircleQuitListener listener = (CircleQuitListener)entry.getValue();
				    // The first result byte goes into the listener's type parameter and the second
				    // into its result parameter, so listeners must read them in that order.
				    listener.onQuitResult(result,result_j,circleid,umid);
				}
			}
			// true is returned for every 0x60 packet, whether or not listeners exist.
			ret=true;
		}
		return ret;
	}

}
