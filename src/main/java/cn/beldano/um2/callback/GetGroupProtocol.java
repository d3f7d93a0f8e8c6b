package cn.beldano.um2.callback;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.Logger;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Requests the groups of one enterprise and reports each group to the listeners.
 */
public final class GetGroupProtocol
  implements ProtocolHandler
{
  public static byte getGroupCode = 6;
  public HashMap listeners = new HashMap();

  public static void requestGroup(int umid, int orgId)
  {
    Logger.debug(" Protocol getGroup start");
    try
    {
      // 10-byte header plus an 8-byte body: orgId and a trailing zero int.
      ByteBuffer localByteBuffer = ByteBuffer.allocate(18);
      localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
      localByteBuffer.put((byte)87);
      localByteBuffer.putInt(umid);
      localByteBuffer.put(getGroupCode);
      localByteBuffer.putInt(8);
      localByteBuffer.putInt(orgId);
      localByteBuffer.putInt(0);
      ((Buffer)localByteBuffer).flip();
      ChatCore.getInstance().getConnection().send(localByteBuffer.array(), localByteBuffer.limit(), 2);
      Logger.debug(" Protocol getGroup send data");
    }
    catch (Exception localException)
    {
      Logger.debug(" Protocol getGroup get exception");
      localException.printStackTrace();
    }
    Logger.debug(" Protocol getGroup end");
  }

  @Override
  public final byte getType()
  {
    return 87;
  }

  @Override
  public final boolean handle(byte[] paramArrayOfByte, int paramInt)
  {
    boolean bool;
    if (paramArrayOfByte[0] != 87)
    {
      bool = false;
    }
    else
    {
      Logger.info("Protocol_GetGroup parse data start.");
      try
      {
        ByteBuffer localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 0, paramInt);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        localByteBuffer.get();
        int umid = localByteBuffer.getInt();
        int type = localByteBuffer.get();
        int result = localByteBuffer.get();
        int orgId = localByteBuffer.getInt();
        int version = localByteBuffer.getInt();
        int total = localByteBuffer.getInt();
        // Count is read as an unsigned byte, so one reply can carry up to 255 groups.
        int count = localByteBuffer.get() & 0xFF;
        Logger.info("Protocol_GetGroup parse data,result:" + result + ",orgId:" + orgId + ",version:" + version + ",total:" + total + ",count:" + count);
        if (count > 0)
        {
          while (count > 0)
          {
            Logger.info("sub count:" + count);
            count--;
            GroupInfoBean localGroupInfoBean = new GroupInfoBean();
            // Group string lengths are signed bytes; a zero or negative length leaves that field
            // unset.
            byte parentNodeLength = localByteBuffer.get();
            if (parentNodeLength > 0)
            {
              byte[] parentNodeBytes = new byte[parentNodeLength];
              localByteBuffer.get(parentNodeBytes);
              localGroupInfoBean.setParentNode(new String(parentNodeBytes));
            }
            byte noLength = localByteBuffer.get();
            if (noLength > 0)
            {
              byte[] noBytes = new byte[noLength];
              localByteBuffer.get(noBytes);
              localGroupInfoBean.setNo(new String(noBytes));
            }
            byte nameLength = localByteBuffer.get();
            if (nameLength > 0)
            {
              byte[] nameBytes = new byte[nameLength];
              localByteBuffer.get(nameBytes);
              localGroupInfoBean.setName(new String(nameBytes));
            }
            int remarkLength = localByteBuffer.getInt();
            if (remarkLength > 0)
            {
              // Bounds check before allocating from the four-byte remark length.
              if (remarkLength > localByteBuffer.remaining())
                throw new BufferUnderflowException();
              byte[] remarkBytes = new byte[remarkLength];
              localByteBuffer.get(remarkBytes);
              localGroupInfoBean.setRemark(new String(remarkBytes));
            }
            Logger.info("getGroup:" + umid + "," + type + "," + result);
            // Every group gets sequence index 0 and the reply's orgId and version.
            localGroupInfoBean.setSequenceIndex(0);
            localGroupInfoBean.setEnterpriseId(orgId);
            localGroupInfoBean.setVersion(version);
            Iterator iterator = this.listeners.keySet().iterator();
            while (iterator.hasNext())
            {
              String key = (String)iterator.next();
              ((GetGroupListener)this.listeners.get(key)).onGroupResult(result, localGroupInfoBean, version);
            }
            Logger.info("Protocol_GetGroup parse data call back.");
          }
        }
        else
        {
          // No groups is reported as result -2 with a null group, keeping the reply's version.
          Iterator iterator = this.listeners.keySet().iterator();
          while (iterator.hasNext())
          {
            String key = (String)iterator.next();
            ((GetGroupListener)this.listeners.get(key)).onGroupResult(-2, null, version);
          }
          Logger.info("Protocol_GetGroup parse data count is zero.");
        }
      }
      catch (Exception localException)
      {
        Logger.error("Protocol_GetGroup parse data get exception.");
        Iterator iterator = this.listeners.keySet().iterator();
        while (iterator.hasNext())
        {
          String key = (String)iterator.next();
          ((GetGroupListener)this.listeners.get(key)).onGroupResult(-1, null, 0);
        }
        localException.printStackTrace();
        return false;
      }
      Logger.info("Protocol_GetGroup parse data end.");
      bool = true;
    }
    return bool;
  }
}
