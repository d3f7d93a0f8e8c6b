/*
 * Requests the current user's enterprise records and parses the reply into EnterpriseSimpleBean
 * objects for registered GetEnterpriseListener callbacks. requestMyEnterprise sends a fixed
 * 14-byte packet tagged 87 with sub-type 8, and EnterpriseProtocolBus routes type-8 replies to
 * handle. Records are delivered one per callback, so a single reply can produce several calls on
 * each listener. Empty, failed and unparsable replies reach listeners with a null bean.
 */
package cn.beldano.um2.callback;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.enterprise.EnterpriseSimpleBean;
import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.Logger;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;

public final class GetEnterpriseProtocol
  implements ProtocolHandler
{
  public static byte getEnterpriseCode = 8;
  public HashMap listeners = new HashMap();

  public static void requestMyEnterprise()
  {
    Logger.debug("getMyEnterprise Start");
    ByteBuffer buf;
    // This lookup runs outside the try, so an exception from it propagates to the caller instead
    // of being logged.
    int umid = ContactRegistry.getInstance().getCurrentContact().getIndex();
    try
    {
      // The packet is a 10-byte header (tag, umid, code 8, body length 4) followed by a single
      // zero int as the whole body.
      buf = ByteBuffer.allocate(14);
      buf.order(ByteOrder.LITTLE_ENDIAN);
      buf.put((byte)87);
      buf.putInt(umid);
      buf.put(getEnterpriseCode);
      buf.putInt(4);
      buf.putInt(0);
      ((Buffer)buf).flip();
      Logger.debug("getMyEnterprise Send Data");
      ChatCore.getInstance().getConnection().send(buf.array(), buf.limit(), 2);
    }
    catch (Exception e)
    {
      Logger.error("getMyEnterpriseget a exception:");
      e.printStackTrace();
    }
    Logger.debug("getMyEnterprise End");
  }

  @Override
  public final byte getType()
  {
    return 87;
  }

  /**
   * For any packet starting with 87, this returns true even when parsing throws, because the catch
   * falls through to the end of the branch; listeners have already received result -1 in that
   * case.
   */
  @Override
  public final boolean handle(byte[] packet, int packetLength)
  {
    boolean bool;
    if (packet[0] != 87)
    {
      bool = false;
    }
    else
    {
      Logger.debug("Protocol_GetEnterprise parse start");
      try{
        ByteBuffer buf = ByteBuffer.wrap(packet,0,packetLength);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        int pid = buf.get();
        int umid = buf.getInt();  //用户编号。
        int type = buf.get();
        int result = buf.get();  //操作执行结果。
        Logger.debug("data from "+pid+" have umid="+umid+",type="+type+",result="+result+".");
        if (result == 0){  //success
          int count = buf.get();  //发送的数据个数。
          Logger.debug("data size:"+count);

          // Here listeners get result 0 with a null bean, the same bean value a failure gives, so
          // only the result code separates the two cases.
          if (count == 0){
            Iterator iterator = listeners.keySet().iterator();  //数据个数为0
            while (iterator.hasNext()){
              GetEnterpriseListener listener = (GetEnterpriseListener)listeners.get((String)iterator.next());
              listener.onEnterpriseResult(result, null);
            }
          }

          // Each record holds orgId int, version int, a one-byte short-name length and its bytes,
          // then a four-byte remark length and its bytes. Each record goes to every listener as
          // soon as it is parsed, so a later parse error can follow records that were already
          // delivered.
          for (int index = 0; index < count; index++){
            EnterpriseSimpleBean bean = new EnterpriseSimpleBean();
            int orgId = buf.getInt();
            int version = buf.getInt();
            int shortNameSize = buf.get();  //shortNameSize
            byte[] shortNameBytes = new byte[shortNameSize];
            buf.get(shortNameBytes);
            String shortName = new String(shortNameBytes);

            bean.setOrgId(orgId);
            bean.setVersion(version);
            bean.setShortName(shortName);
            int remarkSize = buf.getInt(); //备注长度
            if (remarkSize > 0){
              // The length is checked before allocation, so an oversized value fails as
              // BufferUnderflowException, which the catch reports as -1, instead of allocating an
              // array of that size.
              if (remarkSize > buf.remaining())
                throw new BufferUnderflowException();
              byte[] remarkBytes = new byte[remarkSize];
              buf.get(remarkBytes);
              String remark = new String(remarkBytes);
              bean.setRemark(remark);
            }
            Iterator iterator = listeners.keySet().iterator();
            while (iterator.hasNext()){
              GetEnterpriseListener listener = (GetEnterpriseListener)this.listeners.get((String)iterator.next());
              listener.onEnterpriseResult(result, bean);
            }
          }
        }else{  //fail
          Iterator iterator = listeners.keySet().iterator();
          while (iterator.hasNext()){
            GetEnterpriseListener listener = (GetEnterpriseListener)listeners.get((String)iterator.next());
            // A server failure reaches listeners with the server's non-zero result code and a null
            // bean.
            listener.onEnterpriseResult(result, null);
          }
        }
      }catch (Exception e){
        Iterator iterator = listeners.keySet().iterator();
        while (iterator.hasNext()){
          String key =(String)iterator.next();
          GetEnterpriseListener listener = (GetEnterpriseListener)listeners.get(key);
          listener.onEnterpriseResult(-1, null);
        }
        Logger.debug("Protocol_GetEnterprise parse get a exception:");
        e.printStackTrace();
      }
      Logger.debug("Protocol_GetEnterprise parse end");
      bool=true;
    }
    return bool;
  }
}
