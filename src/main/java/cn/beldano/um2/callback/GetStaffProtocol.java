/*
 * Requests the staff of one group in an organization and parses the reply into StaffInfoBean
 * objects for registered GetStaffListener callbacks. requestStaff sends a packet tagged 87 with
 * sub-type 7 that carries orgId and the length-prefixed group number, and EnterpriseProtocolBus
 * routes type-7 replies to handle. Each staff record goes to every listener as it is parsed, and a
 * parse error ends the reply with a -1 callback carrying a null staff.
 */
package cn.beldano.um2.callback;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.Logger;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;

public final class GetStaffProtocol
  implements ProtocolHandler
{
  public static byte getStaffCode = 7;
  public HashMap listeners = new HashMap();

  /**
   * groupNo must be non-null because getBytes is called on it directly, and its byte length is
   * written as a single byte.
   */
  public static void requestStaff(int umid, int orgId, String groupNo)
  {
    Logger.info("Protocol_GetStaff send start");
    try
    {
      int length = groupNo.getBytes().length;
      // 10-byte header followed by the body
      ByteBuffer buf = ByteBuffer.allocate((9 + length) + 10);
      buf.order(ByteOrder.LITTLE_ENDIAN);
      buf.put((byte)87);
      buf.putInt(umid);
      buf.put(getStaffCode);
      // The body is orgId (4), the length byte (1), the group bytes and a trailing zero int (4),
      // hence 9 + length. Example: groupNo "D2" has 2 bytes, so this field holds 11 and 21 bytes
      // are allocated.
      buf.putInt(9 + length);
      buf.putInt(orgId);
      buf.put((byte)length);
      buf.put(groupNo.getBytes());
      buf.putInt(0);
      ((Buffer)buf).flip();
      ChatCore.getInstance().getConnection().send(buf.array(), buf.limit(), 2);
      Logger.info("Protocol_GetStaff send data");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Logger.info("Protocol_GetStaff send get a exception");
    }
    Logger.info("Protocol_GetStaff send end");
  }

  @Override
  public final byte getType()
  {
    return 87;
  }

  /**
   * The reply header is tag (skipped), umid, type, result, orgId, version, total (only logged) and
   * an unsigned count byte. A parse error returns false, while any other packet starting with 87
   * returns true.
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
      Logger.debug("Protocol_GetStaff data parse start");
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
        int count = buf.get() & 0xFF;
        Logger.info("get Protocol_GetStaff info type=" + type + ",umid=" + umid + ",result=" + result + ",orgid=" + orgId + ",version=" + version + ",total=" + total + ",count=" + count);
        // A count of zero calls no listener, so listeners get nothing for an empty group.

        while (count > 0)
        {
          Logger.verbose("now get count node:" + count);
          count--;
          StaffInfoBean staff = new StaffInfoBean();
          // Each record holds the staff umid int, then groupNo, staffNo, name, phone, tel and job,
          // each with a one-byte length, followed by a staff type byte and a four-byte remark
          // length. Unlike the request built in EditStaffProtocol, this record has no password
          // field.
          int staffUmid = buf.getInt();
          byte[] groupNoBytes = new byte[buf.get()];
          buf.get(groupNoBytes);
          byte[] staffNoBytes = new byte[buf.get()];
          buf.get(staffNoBytes);
          byte[] nameBytes = new byte[buf.get()];
          buf.get(nameBytes);
          byte[] phoneBytes = new byte[buf.get()];
          buf.get(phoneBytes);
          byte[] telBytes = new byte[buf.get()];
          buf.get(telBytes);
          byte[] jobBytes = new byte[buf.get()];
          buf.get(jobBytes);
          byte staffType = buf.get();
          int remarkLength = buf.getInt();
          if (remarkLength > 0)
          {
            Logger.verbose("exSize:" + remarkLength);
            // The length is checked before allocation, so an oversized value fails as
            // BufferUnderflowException and reaches listeners as -1.
            if (remarkLength > buf.remaining())
              throw new BufferUnderflowException();
            byte[] remarkBytes = new byte[remarkLength];
            buf.get(remarkBytes);
            staff.setRemark(new String(remarkBytes));
          }
          // Each of these string fields is set even when its length is zero, giving an empty
          // string, whereas remark stays unset when its length is zero.
          staff.setUmid(staffUmid);
          staff.setStaffNo(new String(staffNoBytes));
          staff.setGroupNo(new String(groupNoBytes));
          staff.setName(new String(nameBytes));
          staff.setPhone(new String(phoneBytes));
          staff.setTel(new String(telBytes));
          staff.setJob(new String(jobBytes));
          staff.setType(staffType);
          Iterator iterator = this.listeners.keySet().iterator();
          while (iterator.hasNext())
          {
            String key = (String)iterator.next();
            ((GetStaffListener)this.listeners.get(key)).onStaffResult(result, orgId, version, staff);
          }
        }
      }
      catch (Exception e)
      {
        // Records delivered before the failure stand; listeners then get -1 with zero orgId and
        // version and a null staff.
        Iterator iterator = this.listeners.keySet().iterator();
        while (iterator.hasNext())
        {
          String key = (String)iterator.next();
          ((GetStaffListener)this.listeners.get(key)).onStaffResult(-1, 0, 0, null);
        }
        Logger.error("Protocol_GetStaff data parse get exception:");
        e.printStackTrace();
        return false;
      }
      Logger.debug("Protocol_GetStaff data parse end");
      bool = true;
    }
    return bool;
  }
}
