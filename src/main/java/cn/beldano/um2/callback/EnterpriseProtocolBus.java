package cn.beldano.um2.callback;

import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Single handler for protocol byte 87; it reads the type byte at offset 5 and passes the whole
 * packet to the matching sub-protocol.
 */
public final class EnterpriseProtocolBus
  implements ProtocolHandler
{
  public GetEnterpriseProtocol getEnterprise = new GetEnterpriseProtocol();
  public RegisterEnterpriseProtocol clientStatus = new RegisterEnterpriseProtocol();
  public EnterpriseLoginProtocol messageProtocol = new EnterpriseLoginProtocol();
  public EditGroupProtocol orgSync = new EditGroupProtocol();
  public EditStaffProtocol editStaff = new EditStaffProtocol();
  public GetGroupProtocol getGroup = new GetGroupProtocol();
  public GetStaffProtocol getStaff = new GetStaffProtocol();
  public ModifyPasswordProtocol modifyPassword = new ModifyPasswordProtocol();

  @Override
  public final byte getType()
  {
    return 87;
  }

  @Override
  public final boolean handle(byte[] paramArrayOfByte, int paramInt)
  {
    boolean handled = false;
    // Packets with another first byte are left for other handlers.
    if (paramArrayOfByte[0] == 87)
    {
      try
      {
        ByteBuffer localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 0, paramInt);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        int pid = localByteBuffer.get();
        int umid = localByteBuffer.getInt();
        int type = localByteBuffer.get();
        Logger.verbose("Enterprise Protocol Bus to " + type + " where pid=" + pid + " and umid=" + umid);
        // dispatch by the sub-protocol type byte
        switch (type)
        {
          case 1:
          {
            this.clientStatus.handle(paramArrayOfByte, paramInt);
            break;
          }
          case 2:
          case 3:
          {
            this.messageProtocol.handle(paramArrayOfByte, paramInt);
            break;
          }
          case 4:
            this.orgSync.handle(paramArrayOfByte, paramInt);
            break;
          case 5:
          {
            this.editStaff.handle(paramArrayOfByte, paramInt);
            break;
          }
          case 6:
          {
            this.getGroup.handle(paramArrayOfByte, paramInt);
            break;
          }
          case 7:
          {
            this.getStaff.handle(paramArrayOfByte, paramInt);
            break;
          }
          case 8:
          {
            this.getEnterprise.handle(paramArrayOfByte, paramInt);
            break;
          }
          case 9:
          {
            this.modifyPassword.handle(paramArrayOfByte, paramInt);
            break;
          }
          default:
            break;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      handled = true;
    }
    return handled;
  }
}
