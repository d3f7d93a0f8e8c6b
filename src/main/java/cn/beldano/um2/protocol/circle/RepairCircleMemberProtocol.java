/*
 * Sends a batch change to a circle's membership and relays the server's short reply to listeners.
 * sendRepairCircleMember encodes each content string with ByteCodec and sizes the body from those
 * bytes. It then writes a little-endian packet under command byte 92, using the current contact's
 * index as sender, with one entry per member. handle accepts packets starting with 92 and reads
 * the repair type, circle id and a one-byte member id.
 */
package cn.beldano.um2.protocol.circle;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.ByteCodec;
import cn.beldano.um2.toolKits.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RepairCircleMemberProtocol implements ProtocolHandler
{
  /**
   * Values are cast to RepairCircleMemberListener during dispatch.
   */
  public HashMap listeners = new HashMap();

  public static void sendRepairCircleMember(int repairType, int circleId, List contents, List umids, int memberType)
  {
    Logger.warn("repairtype:" + repairType);

    Logger.verbose("type->" + repairType);
    Logger.debug("umid->" + umids);
    Logger.debug("content->" + contents);

    // contents drives the entry count, so umids needs at least as many Integer elements. A shorter
    // list throws inside the try, and the request is only logged.
    int count = contents.size();
    ArrayList contentBytes = new ArrayList();

    try
    {
      int bodyLength = 0;
      for (int index = 0; index < contents.size(); index++)
      {
        byte[] bytes = ByteCodec.encode((String)contents.get(index));
        // Each entry costs 10 fixed bytes (index 1, umid 4, member type 1, content length 4) plus
        // its content. Two contents of 3 and 5 bytes give 28.
        bodyLength += 10 + bytes.length;
        contentBytes.add(bytes);
      }

      // The 18 header bytes are command 1, sender 4, repair type 1, circle id 4, count 4 and body
      // length 4, so the example above allocates 46.
      ByteBuffer buffer = ByteBuffer.allocate(18 + bodyLength);
      buffer.order(ByteOrder.LITTLE_ENDIAN);
      buffer.put((byte)92);
      buffer.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
      buffer.put((byte)repairType);
      buffer.putInt(circleId);
      buffer.putInt(count);
      buffer.putInt(bodyLength);

      // one entry per member: index, umid, member type, content length, content
      for (int index = 0; index < count; index++)
      {
        // The entry index is written as a single byte.
        buffer.put((byte)index);
        buffer.putInt(((Integer)umids.get(index)).intValue());
        buffer.put((byte)memberType);
        buffer.putInt(((byte[])contentBytes.get(index)).length);
        buffer.put((byte[])contentBytes.get(index));
      }

      ((Buffer)buffer).flip();

      ChatCore.getInstance().getConnection().send(buffer.array(), buffer.limit(), 2);
      Log.i("protocol", "RepairCircleMember");
    }
    catch (Exception e)
    {
      Log.e("protocol", "RepairCircleMember");
      e.printStackTrace();
    }
  }

  @Override
  public final byte getType()
  {
    return 92;
  }

  @Override
  public final boolean handle(byte[] data, int length)
  {
    boolean handled = false;

    if (data[0] == 92)
    {
      // There is no try block here, so a packet shorter than 11 bytes lets
      // BufferUnderflowException leave handle.
      ByteBuffer buffer = ByteBuffer.wrap(data, 0, length);
      buffer.order(ByteOrder.LITTLE_ENDIAN);

      buffer.get();
      buffer.getInt();
      int repairType = buffer.get();
      int circleId = buffer.getInt();
      // The member id is one signed byte, not an int.
      int memberId = buffer.get();

      Log.i("protocol", "RepairCircleMember 开始解析======");

      if (this.listeners.size() > 0)
      {
        for (Map.Entry entry : (Set<Map.Entry>) this.listeners.entrySet())
        {
          ((RepairCircleMemberListener)entry.getValue()).onRepairCircleMember(memberId, circleId, repairType);
        }
      }
      // Any packet starting with 92 counts as handled, even with no listeners.
      handled = true;
    }

    return handled;
  }
}
