/*
 * Creates or updates a circle on the server and relays the result to listeners. sendSaveCircle
 * writes a little-endian packet under command byte 91: the current contact's index, the type, the
 * body length, the name, the circle type and a zero property. The circle id is added only when
 * type is 1. handle accepts packets starting with 91 and reads the result. It reads the circle id
 * and property only on success, and otherwise reports zeros for them.
 */
package cn.beldano.um2.protocol.circle;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.ByteCodec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class SaveCircleProtocol implements ProtocolHandler
{
  /**
   * Values are cast to SaveCircleListener during dispatch.
   */
  public HashMap listeners = new HashMap();

  public static void sendSaveCircle(int type, String circleName, int circleType, int circleId)
  {
    System.out.println("circlename" + circleName + " circleType:" + circleType + " property:0");
    try
    {
      byte[] nameBytes = ByteCodec.encode(circleName);
      int nameLength = nameBytes.length;
      // Body is 1 name length byte, the name, 1 circle type byte and 1 property byte; type 1 adds
      // a 4-byte circle id. A 6-byte name with type 1 gives a 13-byte body and a 23-byte buffer.
      int bodyLength = nameLength + 3;
      // type 1 also carries the circle id
      if (type == 1)
        bodyLength += 4;
      ByteBuffer buffer = ByteBuffer.allocate(bodyLength + 10);
      buffer.order(ByteOrder.LITTLE_ENDIAN);
      buffer.put((byte)91);
      buffer.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
      buffer.put((byte)type);
      buffer.putInt(bodyLength);
      // The name length is written as one byte, so encoded names must stay under 256 bytes.
      buffer.put((byte)nameLength);
      buffer.put(nameBytes);
      buffer.put((byte)circleType);
      // The property byte is always 0 in requests.
      buffer.put((byte)0);
      if (type == 1)
        buffer.putInt(circleId);
      ((Buffer)buffer).flip();
      ChatCore.getInstance().getConnection().send(buffer.array(), buffer.limit(), 2);
    }
    catch (Exception e)
    {
      Log.e("protocol", "saveCircleToServer");
      e.printStackTrace();
    }
    Log.i("protocol", "saveCircleToServer");
  }

  @Override
  public final byte getType()
  {
    return 91;
  }

  @Override
  public final boolean handle(byte[] data, int length)
  {
    boolean handled;

    if (data[0] != 91)
    {
      handled = false;
    }
    else
    {
      ByteBuffer buffer = ByteBuffer.wrap(data, 0, length);
      buffer.order(ByteOrder.LITTLE_ENDIAN);

      // Skip the command byte and the 4-byte umid; the reply has no try block, so a packet that is
      // too short throws out of handle.
      buffer.get();
      buffer.getInt();
      int type = buffer.get();
      byte result = buffer.get();

      Log.i("protocol", "saveCircleToServer 开始解析======result:" + result);

      // Circle id and property are present only when result is 0; for any other result they are
      // not read and are reported as 0.
      if (result == 0)
      {
        int circleId = buffer.getInt();
        int property = buffer.getInt();

        if (this.listeners.size() > 0)
        {
          for (Map.Entry entry : (Set<Map.Entry>) this.listeners.entrySet())
          {
            ((SaveCircleListener)entry.getValue()).onSaveCircleResult(type, result, circleId, property);
          }
        }
      }
      else if (this.listeners.size() > 0)
      {
        for (Map.Entry entry : (Set<Map.Entry>) this.listeners.entrySet())
        {
          ((SaveCircleListener)entry.getValue()).onSaveCircleResult(type, result, 0, 0);
        }
      }
      handled = true;
    }
    return handled;
  }
}
