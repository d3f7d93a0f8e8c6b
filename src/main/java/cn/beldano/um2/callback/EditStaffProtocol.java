/*
 * Builds and sends staff add, update and move requests as little-endian packets tagged 87 with
 * sub-type 5, and parses the matching reply for registered listeners. The three public senders
 * differ only in the edit-type byte they pass to sendEditStaff, which serializes a StaffInfoBean
 * and hands the bytes to the ChatCore connection. EnterpriseProtocolBus routes replies with type
 * byte 5 to handle, which reads the reply fields in order and calls every EditStaffListener in the
 * listeners map.
 */
package cn.beldano.um2.callback;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;

public final class EditStaffProtocol
  implements ProtocolHandler
{
  /**
   * Sub-type byte written at offset 5 of each request; EnterpriseProtocolBus routes replies
   * carrying type 5 to this class.
   */
  public static byte editCode = 5;
  public static byte flagOne = 1;
  public static byte flagTwo = 2;
  public static byte sendFlag = 0;
  /**
   * Keys must be String and values EditStaffListener, because handle casts both; HashMap iteration
   * gives listeners no fixed call order.
   */
  public HashMap listeners = new HashMap();

  /**
   * The packet is a 10-byte header (tag 87, umid int, editCode, body length int) followed by the
   * body, with each string preceded by a one-byte length and the remark by a four-byte length. Any
   * exception, including one from the send, is logged and swallowed, so the caller gets no failure
   * signal here.
   */
  private static void sendEditStaff(byte editType, StaffInfoBean staff)
  {
    try
    {
      Logger.verbose("Protocol_EditStaff start");
      Logger.verbose("send:" + staff.toString());
      String groupNo = staff.getGroupNo();
      // Each length comes from the same getBytes() call that later writes the field, so the prefix
      // matches the bytes that follow it.
      int groupNoLength = groupNo.getBytes().length;
      String staffNo = staff.getStaffNo();
      int staffNoLength = staffNo.getBytes().length;
      String name = staff.getName();
      int nameLength = name.getBytes().length;
      String phone = staff.getPhone();
      int phoneLength = phone.getBytes().length;
      String tel = staff.getTel();
      int telLength;
      // Tel, pwd, job and remark may be null or empty and are then sent as a zero length with no
      // bytes; groupNo, staffNo, name and phone must be non-null because getBytes is called on
      // them directly.
      if (StringUtils.isNotEmpty(tel))
        telLength = tel.getBytes().length;
      else
        telLength = 0;
      String pwd = staff.getPwd();
      int pwdLength;
      if (StringUtils.isNotEmpty(pwd))
        pwdLength = pwd.getBytes().length;
      else
        pwdLength = 0;
      String job = staff.getJob();
      int jobLength;
      if (StringUtils.isNotEmpty(job))
        jobLength = job.getBytes().length;
      else
        jobLength = 0;
      String remark = staff.getRemark();
      int remarkLength;
      if (StringUtils.isNotEmpty(remark))
        remarkLength = remark.getBytes().length;
      else
        remarkLength = 0;
      // Any staff type other than 0 is sent as 1.
      int staffType = 1;
      if (staff.getType() == 0)
        staffType = 0;
      // body length, not counting the 10-byte header
      int bodyLength = 13 + groupNoLength + staffNoLength + nameLength + phoneLength + telLength + pwdLength + jobLength + 4 + remarkLength;
      // 13 counts editType (1), enterpriseId (4), the seven one-byte length prefixes and the
      // staffType byte, and the extra 4 is the remark length. Example: groupNo "G1", staffNo "S1",
      // name "Ann", phone "123" and the rest empty give a body of 13+2+2+3+3+4 = 27, so 37 bytes
      // are allocated.
      ByteBuffer buf = ByteBuffer.allocate(bodyLength + 10);
      buf.order(ByteOrder.LITTLE_ENDIAN);
      buf.put((byte)87);
      buf.putInt(staff.getUmid());
      buf.put(editCode);
      buf.putInt(bodyLength);
      buf.put(editType);
      buf.putInt(staff.getEnterpriseId());
      buf.put((byte)groupNoLength);
      buf.put(groupNo.getBytes());
      buf.put((byte)staffNoLength);
      buf.put(staffNo.getBytes());
      buf.put((byte)nameLength);
      buf.put(name.getBytes());
      buf.put((byte)phoneLength);
      buf.put(phone.getBytes());
      buf.put((byte)telLength);
      if (telLength > 0)
        buf.put(tel.getBytes());
      buf.put((byte)pwdLength);
      if (pwdLength > 0)
        buf.put(pwd.getBytes());
      buf.put((byte)jobLength);
      if (jobLength > 0)
        buf.put(job.getBytes());
      buf.put((byte)staffType);
      buf.putInt(remarkLength);
      if (remarkLength > 0)
        buf.put(remark.getBytes());
      ((Buffer)buf).flip();
      Logger.verbose("Protocol_EditStaff send data.");
      // The preceding flip set the limit to the number of bytes written, and that limit is passed
      // as the length to send with the backing array.
      ChatCore.getInstance().getConnection().send(buf.array(), buf.limit(), 2);
    }
    catch (Exception e)
    {
      Logger.verbose("Protocol_EditStaff get a exception:");
      e.printStackTrace();
    }
    Logger.verbose("Protocol_EditStaff end");
  }

  /**
   * addStaff, moveStaff and updateStaff send edit types 2, 0 and 1 respectively, all through
   * sendEditStaff.
   */
  public static void addStaff(StaffInfoBean staff)
  {
    sendEditStaff(flagTwo, staff);
  }

  public static void moveStaff(StaffInfoBean staff)
  {
    sendEditStaff(sendFlag, staff);
  }

  public static void updateStaff(StaffInfoBean staff)
  {
    sendEditStaff(flagOne, staff);
  }

  @Override
  public final byte getType()
  {
    return 87;
  }

  /**
   * The reply layout is tag, umid int, type byte, result byte, orgId int and version int. When the
   * reply arrives through EnterpriseProtocolBus its type byte is 5, so a successful callback
   * carries 5, whereas a parse error gives every listener type -1 with zeros and returns false.
   * Any packet not starting with 87 also returns false.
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
      Logger.verbose("Protocol_EditStaff parse start");
      try
      {
        ByteBuffer buf = ByteBuffer.wrap(packet, 0, packetLength);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        int pid = buf.get();
        int umid = buf.getInt();
        int type = buf.get();
        int result = buf.get();
        int orgId = buf.getInt();
        int version = buf.getInt();
        Logger.info("Modify response pid=" + pid + ",umid=" + umid + ",type=" + type + ",result=" + result + ",orgid=" + orgId + ",version=" + version);
        Logger.verbose("Protocol_EditStaff parse callback");
        Iterator iterator = this.listeners.keySet().iterator();
        while (iterator.hasNext())
        {
          String key = (String)iterator.next();
          ((EditStaffListener)this.listeners.get(key)).onEditStaffResult(type, result, orgId, version);
        }
      }
      catch (Exception e)
      {
        Logger.verbose("Protocol_EditStaff parse get a exception:");
        e.printStackTrace();
        Iterator iterator = this.listeners.keySet().iterator();
        while (iterator.hasNext())
        {
          String key = (String)iterator.next();
          ((EditStaffListener)this.listeners.get(key)).onEditStaffResult(-1, 0, 0, 0);
        }
        return false;
      }
      Logger.verbose("Protocol_EditStaff parse end");
      bool = true;
    }
    return bool;
  }
}
