/*
 * Sends the user's location and share type under command byte 84, and turns the reply into a list
 * of circles for listeners. sendShareRequest is an instance method that writes a fixed 30-byte
 * little-endian packet and passes it to the shared connection. handle accepts packets starting
 * with 84, skips a 6-byte header and reads a one-byte count of circle entries. Each entry is built
 * into a CircleInfoItem, and the whole list goes to every ShakeResponseListener.
 */
package cn.beldano.um2.protocol.circle;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.store.CircleInfoItem;
import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.Logger;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ShakeProtocol implements ProtocolHandler
{
  /**
   * Values are cast to ShakeResponseListener during dispatch.
   */
  public HashMap listeners = new HashMap();

  @Override
  public final byte getType()
  {
    return 84;
  }

  public final void sendShareRequest(double latitude, double longitude, double accuracy, int shareType)
  {
    int umid = ContactRegistry.getInstance().getCurrentContact().getIndex();

    try
    {
      // 30 bytes are command 1, umid 4, share type 1 and three 8-byte doubles.
      ByteBuffer buffer = ByteBuffer.allocate(30);
      buffer.order(ByteOrder.LITTLE_ENDIAN);
      buffer.put((byte)84);
      buffer.putInt(umid);
      buffer.put((byte)shareType);
      buffer.putDouble(latitude);
      buffer.putDouble(longitude);
      buffer.putDouble(accuracy);
      ((Buffer)buffer).flip();
      ChatCore.getInstance().getConnection().send(buffer.array(), buffer.limit(), 2);
      Logger.info("Protocol_Shake ShareRequestSubmit begin ehMap.size():" + listeners.size());
    }
    catch (Exception e)
    {
      Logger.error("Protocol_Shake have a err!");
      e.printStackTrace();
    }
  }

  @Override
  public final boolean handle(byte[] data, int length)
  {
    boolean handled = false;

    if (data[0] == 84)
    {
      Logger.verbose("Shake Reponse start. parse begin");
      try
      {
        List circles = new ArrayList();
        ByteBuffer buffer = ByteBuffer.wrap(data, 0, length);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Skip the command byte, the 4-byte umid and one more byte before the entry count.
        buffer.get();
        buffer.getInt();
        buffer.get();

        // The count is a signed byte; a value of zero or below yields an empty list, which is
        // still passed to listeners.
        int size = buffer.get();
        for (int index = 0; index < size; index++)
        {
          // Each entry is circle id 4, name length 4, the name, type 4 and member count 4: 16
          // bytes plus the name.
          int circleId = buffer.getInt();
          int nameLength = buffer.getInt();
          // The length is checked before allocating, so a negative or oversized value is turned
          // into an exception instead of a huge array.
          if (nameLength < 0 || nameLength > buffer.remaining())
            throw new BufferUnderflowException();
          byte[] nameBytes = new byte[nameLength];
          buffer.get(nameBytes);

          // Names are decoded as UTF-8, unlike the default-charset decoding used elsewhere.
          String circleName = new String(nameBytes, "utf-8");
          int circleType = buffer.getInt();
          int memberCount = buffer.getInt();
          CircleInfoItem item = new CircleInfoItem(circleId, circleName, circleType, memberCount);
          circles.add(item);
        }

        if (listeners.size() > 0)
        {
          for (Map.Entry entry : (Set<Map.Entry>) this.listeners.entrySet())
          {
            ((ShakeResponseListener)entry.getValue()).onShakeResponse(circles);
          }
        }
      }
      catch (Exception e)
      {
        // On any parse error no listener is called, not even with the entries read so far.
        e.printStackTrace();
      }
      Logger.verbose("Shake Reponse parse end.");
    }

    return handled;
  }
}
