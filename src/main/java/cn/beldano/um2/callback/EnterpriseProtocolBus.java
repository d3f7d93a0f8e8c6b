/*
 * Routes every reply tagged 87 to one enterprise sub-protocol handler, chosen by the type byte at
 * offset 5. It reads only the header (tag, umid, type) for logging and dispatch, then passes the
 * whole packet on, so each handler re-parses it from byte 0. A listener receives these replies
 * only if it is registered in the listeners map of one of the handler instances held in this
 * class's fields.
 */
package cn.beldano.um2.callback;

import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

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
  /**
   * ModifyPasswordProtocol reads the current contact from ContactRegistry when constructed, so
   * creating this bus depends on that contact being available at that time.
   */
  public ModifyPasswordProtocol modifyPassword = new ModifyPasswordProtocol();

  @Override
  public final byte getType()
  {
    return 87;
  }

  @Override
  public final boolean handle(byte[] packet, int packetLength)
  {
    boolean handled = false;
    // Any packet starting with 87 is reported as handled, even when its type is unknown or parsing
    // throws, and the sub-handlers' return values are ignored.
    if (packet[0] == 87)
    {
      try
      {
        ByteBuffer buf = ByteBuffer.wrap(packet, 0, packetLength);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        int pid = buf.get();
        int umid = buf.getInt();
        int type = buf.get();
        Logger.verbose("Enterprise Protocol Bus to " + type + " where pid=" + pid + " and umid=" + umid);
        // dispatch by the sub-protocol type byte
        switch (type)
        {
          case 1:
          {
            this.clientStatus.handle(packet, packetLength);
            break;
          }
          // Types 2 and 3 both go to the same EnterpriseLoginProtocol instance.
          case 2:
          case 3:
          {
            this.messageProtocol.handle(packet, packetLength);
            break;
          }
          case 4:
            this.orgSync.handle(packet, packetLength);
            break;
          case 5:
          {
            this.editStaff.handle(packet, packetLength);
            break;
          }
          case 6:
          {
            this.getGroup.handle(packet, packetLength);
            break;
          }
          case 7:
          {
            this.getStaff.handle(packet, packetLength);
            break;
          }
          case 8:
          {
            this.getEnterprise.handle(packet, packetLength);
            break;
          }
          case 9:
          {
            this.modifyPassword.handle(packet, packetLength);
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
