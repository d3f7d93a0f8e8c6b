/*
 * Sends a password-change request for a user and reports the server's reply to registered
 * ModifyPasswordListener callbacks. sendModifyPassword builds a little-endian packet tagged 87
 * with sub-type 9, taking orgId from MyApp and umid from ContactRegistry. EnterpriseProtocolBus
 * routes type-9 replies to handle, which parses the user id, edit type and result and calls every
 * listener.
 */
package cn.beldano.um2.callback;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;

public final class ModifyPasswordProtocol
  implements ProtocolHandler
{
  public static byte modifyPasswordCode = 9;
  public static int typeZero = 0;
  public static int typeOne = 1;
  public static int typePassword = 2;
  public static String protocolTag = "Protocol_ModifyPassword";
  /**
   * This is read once at construction, so constructing the handler, which includes constructing
   * EnterpriseProtocolBus, needs ContactRegistry's current contact; the sender reads its own umid
   * on each call.
   */
  int umid = ContactRegistry.getInstance().getCurrentContact().getIndex();
  public HashMap listeners = new HashMap();

  public static void sendModifyPassword(String userId, String oldPwd, String newPwd)
  {
    // Requests sent from here always carry edit type 2 (typePassword).
    int editType = typePassword;
    try
    {
      Logger.verbose("Protocol_ModifyPassword send start...");
      int orgId = MyApp.instance.enterpriseInfo.getOrgId();
      int umid = ContactRegistry.getInstance().getCurrentContact().getIndex();
      int userIdLength = userId.getBytes().length;
      int oldPwdLength = oldPwd.getBytes().length;
      int newPwdLength = newPwd.getBytes().length;
      // The 6 covers orgId (4), the userId length byte and the editType byte, and the two 1s are
      // the old and new password length bytes. Example: userId "u1", old "abc" and new "abcd" give
      // 2+6+1+3+1+4 = 17, or 27 bytes with the 10-byte header.
      int bodyLength = userIdLength + 6 + 1 + oldPwdLength + 1 + newPwdLength;
      ByteBuffer buf = ByteBuffer.allocate(bodyLength + 1 + 4 + 1 + 4);
      buf.order(ByteOrder.LITTLE_ENDIAN);
      buf.put((byte)87);
      buf.putInt(umid);
      buf.put(modifyPasswordCode);
      buf.putInt(bodyLength);
      buf.putInt(orgId);
      buf.put((byte)userIdLength);
      buf.put(userId.getBytes());
      buf.put((byte)editType);
      buf.put((byte)oldPwdLength);
      // An empty old password is sent as a zero length with no bytes; userId, oldPwd and newPwd
      // must all be non-null because getBytes is called on each.
      if (oldPwdLength > 0)
        buf.put(oldPwd.getBytes());
      buf.put((byte)newPwdLength);
      buf.put(newPwd.getBytes());
      ((Buffer)buf).flip();
      Logger.verbose("Protocol_ModifyPassword send data...\numid=" + umid + ",orgId=" + orgId + ",userId=" + userId);
      ChatCore.getInstance().getConnection().send(buf.array(), buf.limit(), 2);
    }
    catch (Exception e)
    {
      Logger.verbose("Protocol_ModifyPassword get exception:");
      e.printStackTrace();
    }
    Logger.verbose("Protocol_ModifyPassword send end");
  }

  @Override
  public final byte getType()
  {
    return 87;
  }

  /**
   * The reply layout is tag, umid, type, orgId int, a length-prefixed userId, an editType byte and
   * a result byte. This returns true only after a full parse; a parse error gives every listener
   * -1, -1 and an empty user id and returns false, as does a packet not starting with 87.
   */
  @Override
  public final boolean handle(byte[] packet, int packetLength)
  {
    if (packet[0] == 87)
    {
      Logger.verbose("Protocol_ModifyPassword parse data start");
      try
      {
        ByteBuffer buf = ByteBuffer.wrap(packet, 0, packetLength);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        int pid = buf.get();
        int responseUmid = buf.getInt();
        int type = buf.get();
        int orgId = buf.getInt();
        byte[] userIdBytes = new byte[buf.get()];
        buf.get(userIdBytes);
        String userId = new String(userIdBytes);
        int editType = buf.get();
        int result = buf.get();
        Logger.info("parse>>pid=" + pid + ",umid=" + responseUmid + ",type=" + type + ",orgId=" + orgId + ",userId=" + userId + ",editType=" + editType + ",result=" + result);
        Logger.verbose("Protocol_ModifyPassword parse data callback");
        Iterator iterator = this.listeners.keySet().iterator();
        while (iterator.hasNext())
        {
          String key = (String)iterator.next();
          ((ModifyPasswordListener)this.listeners.get(key)).onPasswordResult(editType, result, userId);
        }
        return true;
      }
      catch (Exception e)
      {
        Logger.error("Protocol_ModifyPassword parse data get exception:");
        e.printStackTrace();
        Iterator iterator = this.listeners.keySet().iterator();
        while (iterator.hasNext())
        {
          String key = (String)iterator.next();
          ((ModifyPasswordListener)this.listeners.get(key)).onPasswordResult(-1, -1, "");
        }
        Logger.verbose("Protocol_ModifyPassword parse data end");
      }
    }
    return false;
  }
}
