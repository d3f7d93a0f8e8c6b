/*
 * Handles type-0x29 packets by reading the result byte after the type and passing it to every
 * registered RechargeListener. Any packet starting with 0x29 is claimed as handled, even when
 * parsing throws and listeners are skipped.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 充值处理协议
 * Type=0x29 pkt
 * 1 byte type
 * 1 byte result
 * 1 byte len
 * len byte text
 *
 */
public final class RechargeHandler implements ProtocolHandler
{
  
  public HashMap listeners = new HashMap();

  /**
   * 该包对应的协议类型
   */
  @Override
  public final byte getType()
  {
    //0x29=协议号
    return 0x29;
  }

  /**
   * 解码
   */
  @Override
  public final boolean handle( byte[] buffer, int length)
  {
    //记录当前方法是否已正常处理了该包
    boolean handled = false;
    if( buffer[0] == this.getType())
    {
      Log.i("mylog", "VoIPRecharge 接收");
      try
      {
        ByteBuffer buf = ByteBuffer.wrap( buffer, 0, length);
        buf.order( ByteOrder.LITTLE_ENDIAN);
        //获取协议类型标示
        buf.get();
        byte result = buf.get();
        // The length byte is read only when result is 0, since && skips it otherwise; a two-byte
        // packet with result 0 throws here before any listener runs.
        if(result == 0&&buf.get() >0){
          String text = new String(buffer, 3, length - 3, "UTF-8");
        }
        //遍历侦听器，将包丢给侦听器
        if( listeners.size() > 0)
        {
          Iterator iter = listeners.entrySet().iterator();
          while( iter.hasNext())
          {
            Map.Entry entrys = (Map.Entry)iter.next();
            RechargeListener listener = (RechargeListener)entrys.getValue();
            // Listeners get the result sign-extended to int, so a byte above 0x7F arrives
            // negative.
            listener.onRecharge(result);          
          }
        }
      }
      catch( Exception e)
      {
        e.printStackTrace();
      }
      //如正常处理，需返回true，否则丢下一个处理者去处理该包
      handled = true;
    }
    return handled;
  }
}
