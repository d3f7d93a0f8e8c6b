/*
 * Requests the groups of one organization and turns the reply into GroupInfoBean objects for
 * registered GetGroupListener callbacks. requestGroup sends an 18-byte packet tagged 87 with
 * sub-type 6, and EnterpriseProtocolBus routes type-6 replies to handle. handle parses a header
 * and then count group records, calling every listener once per group. An empty reply reports -2
 * and a parse error reports -1, both with a null group.
 */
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
      // The packet is a 10-byte header (tag, umid, code 6, body length 8) followed by orgId and a
      // zero int, which make up the 8-byte body.
      ByteBuffer buf = ByteBuffer.allocate(18);
      buf.order(ByteOrder.LITTLE_ENDIAN);
      buf.put((byte)87);
      buf.putInt(umid);
      buf.put(getGroupCode);
      buf.putInt(8);
      buf.putInt(orgId);
      buf.putInt(0);
      ((Buffer)buf).flip();
      ChatCore.getInstance().getConnection().send(buf.array(), buf.limit(), 2);
      Logger.debug(" Protocol getGroup send data");
    }
    catch (Exception e)
    {
      Logger.debug(" Protocol getGroup get exception");
      e.printStackTrace();
    }
    Logger.debug(" Protocol getGroup end");
  }

  @Override
  public final byte getType()
  {
    return 87;
  }

  /**
   * The reply header is tag (skipped), umid, type, result, orgId, version, total and count, and
   * total is only logged. A parse error returns false after the -1 callbacks, while any other
   * packet starting with 87 returns true.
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
      Logger.info("Protocol_GetGroup parse data start.");
      try
      {
        ByteBuffer buf = ByteBuffer.wrap(packet, 0, packetLength);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.get();
        int umid = buf.getInt();
        int type = buf.get();
        int result = buf.get();
        int orgId = buf.getInt();
        int version = buf.getInt();
        int total = buf.getInt();
        // Count is read as an unsigned byte, so one reply can carry up to 255 groups.
        int count = buf.get() & 0xFF;
        Logger.info("Protocol_GetGroup parse data,result:" + result + ",orgId:" + orgId + ",version:" + version + ",total:" + total + ",count:" + count);
        if (count > 0)
        {
          while (count > 0)
          {
            Logger.info("sub count:" + count);
            count--;
            GroupInfoBean group = new GroupInfoBean();
            // parentNode, no and name each carry a one-byte length, and a zero length leaves that
            // field unset on the bean rather than setting an empty string.
            byte parentNodeLength = buf.get();
            if (parentNodeLength > 0)
            {
              byte[] parentNodeBytes = new byte[parentNodeLength];
              buf.get(parentNodeBytes);
              group.setParentNode(new String(parentNodeBytes));
            }
            byte noLength = buf.get();
            if (noLength > 0)
            {
              byte[] noBytes = new byte[noLength];
              buf.get(noBytes);
              group.setNo(new String(noBytes));
            }
            byte nameLength = buf.get();
            if (nameLength > 0)
            {
              byte[] nameBytes = new byte[nameLength];
              buf.get(nameBytes);
              group.setName(new String(nameBytes));
            }
            // The remark length takes four bytes and is checked against the remaining bytes before
            // allocation, so an oversized value fails through the catch as -1.
            int remarkLength = buf.getInt();
            if (remarkLength > 0)
            {
              if (remarkLength > buf.remaining())
                throw new BufferUnderflowException();
              byte[] remarkBytes = new byte[remarkLength];
              buf.get(remarkBytes);
              group.setRemark(new String(remarkBytes));
            }
            Logger.info("getGroup:" + umid + "," + type + "," + result);
            // Every group gets sequence index 0 plus the reply's orgId and version, and every
            // listener receives the same result code and version for each group.
            group.setSequenceIndex(0);
            group.setEnterpriseId(orgId);
            group.setVersion(version);
            Iterator iterator = this.listeners.keySet().iterator();
            while (iterator.hasNext())
            {
              String key = (String)iterator.next();
              ((GetGroupListener)this.listeners.get(key)).onGroupResult(result, group, version);
            }
            Logger.info("Protocol_GetGroup parse data call back.");
          }
        }
        else
        {
          // A count of zero reports -2 with a null group but still passes the reply's version.
          Iterator iterator = this.listeners.keySet().iterator();
          while (iterator.hasNext())
          {
            String key = (String)iterator.next();
            ((GetGroupListener)this.listeners.get(key)).onGroupResult(-2, null, version);
          }
          Logger.info("Protocol_GetGroup parse data count is zero.");
        }
      }
      catch (Exception e)
      {
        Logger.error("Protocol_GetGroup parse data get exception.");
        // Groups parsed before the failure have already been delivered; listeners then get -1 with
        // version 0.
        Iterator iterator = this.listeners.keySet().iterator();
        while (iterator.hasNext())
        {
          String key = (String)iterator.next();
          ((GetGroupListener)this.listeners.get(key)).onGroupResult(-1, null, 0);
        }
        e.printStackTrace();
        return false;
      }
      Logger.info("Protocol_GetGroup parse data end.");
      bool = true;
    }
    return bool;
  }
}
