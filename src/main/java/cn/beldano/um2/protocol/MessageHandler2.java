/*
 * Decodes type-0x26 text packets: reads the sender id, skips the second id, decodes the rest as
 * UTF-8, stores the sender id as the current contact's index and passes id and text to every
 * registered MessageListener2. Any packet starting with 0x26 is claimed as handled, even when
 * parsing throws.
 */
package cn.beldano.um2.protocol;

import cn.beldano.um2.data.ContactRegistry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 消息处理协议
 * Type=0x26 pkt
 * 1 byte type
 * 4 byte UM//从
 * 4 byte This UM//对
 * text
 *
 */
public final class MessageHandler2 implements ProtocolHandler
{
  
  public HashMap listeners = new HashMap();

  /**
   * 该包对应的协议类型
   */
  @Override
  public final byte getType()
  {
    //0x26=协议号
    return 0x26;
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
      try
      {
        ByteBuffer buf = ByteBuffer.wrap( buffer, 0, length);
        buf.order( ByteOrder.LITTLE_ENDIAN);
        //获取协议类型标示
        buf.get();
        int umid = buf.getInt();
        buf.getInt();
        //消息实体，以字节流方式解析成字符串
        String text = new String(buffer, 9, length - 9, "UTF-8");
        ContactRegistry.getInstance().getCurrentContact().setIndex(umid);
        //遍历侦听器，将包丢给侦听器
        if( listeners.size() > 0)
        {
          Iterator iter = listeners.entrySet().iterator();
          while( iter.hasNext())
          {
            Map.Entry entrys = (Map.Entry)iter.next();
            MessageListener2 listener = (MessageListener2)entrys.getValue();
            listener.onMessage(umid, text);          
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
    // False only for other first bytes, letting the next handler try.
    return handled;
  }
}
