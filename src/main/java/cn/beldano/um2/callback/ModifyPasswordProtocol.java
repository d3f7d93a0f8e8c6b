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

/**
 * Sends a password change for one user and reports the server's answer.
 */
public final class ModifyPasswordProtocol
  implements ProtocolHandler
{
  public static byte modifyPasswordCode = 9;
  public static int typeZero = 0;
  public static int typeOne = 1;
  public static int typePassword = 2;
  public static String protocolTag = "Protocol_ModifyPassword";
  /**
   * Read when the handler is built, so a current contact must exist by then.
   */
  int umid = ContactRegistry.getInstance().getCurrentContact().getIndex();
  public HashMap listeners = new HashMap();

  public static void sendModifyPassword(String userId, String oldPwd, String newPwd)
  {
    // Password changes always send edit type 2.
    int editType = typePassword;
    try
    {
      Logger.verbose("Protocol_ModifyPassword send start...");
      int orgId = MyApp.instance.enterpriseInfo.getOrgId();
      int umid = ContactRegistry.getInstance().getCurrentContact().getIndex();
      int userIdLength = userId.getBytes().length;
      int oldPwdLength = oldPwd.getBytes().length;
      int newPwdLength = newPwd.getBytes().length;
      // Body: orgId 4, userId length 1, edit type 1, then one length byte before each password.
      int bodyLength = userIdLength + 6 + 1 + oldPwdLength + 1 + newPwdLength;
      // 1+4+1+4 is the 10-byte header of tag, umid, code and body length.
      ByteBuffer localByteBuffer = ByteBuffer.allocate(bodyLength + 1 + 4 + 1 + 4);
      localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
      localByteBuffer.put((byte)87);
      localByteBuffer.putInt(umid);
      localByteBuffer.put(modifyPasswordCode);
      localByteBuffer.putInt(bodyLength);
      localByteBuffer.putInt(orgId);
      localByteBuffer.put((byte)userIdLength);
      localByteBuffer.put(userId.getBytes());
      localByteBuffer.put((byte)editType);
      localByteBuffer.put((byte)oldPwdLength);
      // An empty old password is sent as a zero length with no data.
      if (oldPwdLength > 0)
        localByteBuffer.put(oldPwd.getBytes());
      localByteBuffer.put((byte)newPwdLength);
      localByteBuffer.put(newPwd.getBytes());
      ((Buffer)localByteBuffer).flip();
      Logger.verbose("Protocol_ModifyPassword send data...\numid=" + umid + ",orgId=" + orgId + ",userId=" + userId);
      ChatCore.getInstance().getConnection().send(localByteBuffer.array(), localByteBuffer.limit(), 2);
    }
    catch (Exception localException)
    {
      Logger.verbose("Protocol_ModifyPassword get exception:");
      localException.printStackTrace();
    }
    Logger.verbose("Protocol_ModifyPassword send end");
  }

  @Override
  public final byte getType()
  {
    return 87;
  }

  @Override
  public final boolean handle(byte[] paramArrayOfByte, int paramInt)
  {
    if (paramArrayOfByte[0] == 87)
    {
      Logger.verbose("Protocol_ModifyPassword parse data start");
      try
      {
        ByteBuffer localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 0, paramInt);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        int pid = localByteBuffer.get();
        int responseUmid = localByteBuffer.getInt();
        // The reply has no result byte before orgId; result comes after editType here, unlike
        // other replies.
        int type = localByteBuffer.get();
        int orgId = localByteBuffer.getInt();
        byte[] userIdBytes = new byte[localByteBuffer.get()];
        localByteBuffer.get(userIdBytes);
        String userId = new String(userIdBytes);
        int editType = localByteBuffer.get();
        int result = localByteBuffer.get();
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
      catch (Exception localException)
      {
        Logger.error("Protocol_ModifyPassword parse data get exception:");
        localException.printStackTrace();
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
