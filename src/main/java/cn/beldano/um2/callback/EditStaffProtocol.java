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

/**
 * Builds and parses enterprise staff edit packets; every packet starts with the 87 protocol byte
 * and a 10-byte header of tag, umid, sub-code and body length.
 */
public final class EditStaffProtocol
  implements ProtocolHandler
{
  public static byte editCode = 5;
  public static byte flagOne = 1;
  public static byte flagTwo = 2;
  public static byte sendFlag = 0;
  public HashMap listeners = new HashMap();

  /**
   * Fields are written in a fixed order that the server reads by position, so reordering puts or
   * length bytes breaks the packet.
   */
  private static void sendEditStaff(byte editType, StaffInfoBean paramStaffInfoBean)
  {
    try
    {
      Logger.verbose("Protocol_EditStaff start");
      Logger.verbose("send:" + paramStaffInfoBean.toString());
      String groupNo = paramStaffInfoBean.getGroupNo();
      // Lengths are counted in bytes of the platform charset, not characters, because the buffer
      // is sized from them.
      int groupNoLength = groupNo.getBytes().length;
      String staffNo = paramStaffInfoBean.getStaffNo();
      int staffNoLength = staffNo.getBytes().length;
      String name = paramStaffInfoBean.getName();
      int nameLength = name.getBytes().length;
      String phone = paramStaffInfoBean.getPhone();
      int phoneLength = phone.getBytes().length;
      String tel = paramStaffInfoBean.getTel();
      int telLength;
      // Optional fields may be empty; they then go out as a zero length byte with no data.
      if (StringUtils.isNotEmpty(tel))
        telLength = tel.getBytes().length;
      else
        telLength = 0;
      String pwd = paramStaffInfoBean.getPwd();
      int pwdLength;
      if (StringUtils.isNotEmpty(pwd))
        pwdLength = pwd.getBytes().length;
      else
        pwdLength = 0;
      String job = paramStaffInfoBean.getJob();
      int jobLength;
      if (StringUtils.isNotEmpty(job))
        jobLength = job.getBytes().length;
      else
        jobLength = 0;
      String remark = paramStaffInfoBean.getRemark();
      int remarkLength;
      if (StringUtils.isNotEmpty(remark))
        remarkLength = remark.getBytes().length;
      else
        remarkLength = 0;
      // Any type other than 0 is sent as 1.
      int staffType = 1;
      if (paramStaffInfoBean.getType() == 0)
        staffType = 0;
      // body length, not counting the 10-byte header
      int bodyLength = 13 + groupNoLength + staffNoLength + nameLength + phoneLength + telLength + pwdLength + jobLength + 4 + remarkLength;
      ByteBuffer localByteBuffer = ByteBuffer.allocate(bodyLength + 10);
      localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
      localByteBuffer.put((byte)87);
      localByteBuffer.putInt(paramStaffInfoBean.getUmid());
      localByteBuffer.put(editCode);
      localByteBuffer.putInt(bodyLength);
      localByteBuffer.put(editType);
      localByteBuffer.putInt(paramStaffInfoBean.getEnterpriseId());
      // Each string length is cast to one byte, so a field over 127 bytes wraps to a negative
      // length and over 255 is truncated.
      localByteBuffer.put((byte)groupNoLength);
      localByteBuffer.put(groupNo.getBytes());
      localByteBuffer.put((byte)staffNoLength);
      localByteBuffer.put(staffNo.getBytes());
      localByteBuffer.put((byte)nameLength);
      localByteBuffer.put(name.getBytes());
      localByteBuffer.put((byte)phoneLength);
      localByteBuffer.put(phone.getBytes());
      localByteBuffer.put((byte)telLength);
      if (telLength > 0)
        localByteBuffer.put(tel.getBytes());
      localByteBuffer.put((byte)pwdLength);
      if (pwdLength > 0)
        localByteBuffer.put(pwd.getBytes());
      localByteBuffer.put((byte)jobLength);
      if (jobLength > 0)
        localByteBuffer.put(job.getBytes());
      localByteBuffer.put((byte)staffType);
      // Remark length is four bytes, unlike the other fields.
      localByteBuffer.putInt(remarkLength);
      if (remarkLength > 0)
        localByteBuffer.put(remark.getBytes());
      ((Buffer)localByteBuffer).flip();
      Logger.verbose("Protocol_EditStaff send data.");
      ChatCore.getInstance().getConnection().send(localByteBuffer.array(), localByteBuffer.limit(), 2);
    }
    catch (Exception localException)
    {
      Logger.verbose("Protocol_EditStaff get a exception:");
      localException.printStackTrace();
    }
    Logger.verbose("Protocol_EditStaff end");
  }

  public static void addStaff(StaffInfoBean paramStaffInfoBean)
  {
    sendEditStaff(flagTwo, paramStaffInfoBean);
  }

  public static void moveStaff(StaffInfoBean paramStaffInfoBean)
  {
    sendEditStaff(sendFlag, paramStaffInfoBean);
  }

  public static void updateStaff(StaffInfoBean paramStaffInfoBean)
  {
    sendEditStaff(flagOne, paramStaffInfoBean);
  }

  @Override
  public final byte getType()
  {
    return 87;
  }

  @Override
  public final boolean handle(byte[] paramArrayOfByte, int paramInt)
  {
    boolean bool;
    if (paramArrayOfByte[0] != 87)
    {
      bool = false;
    }
    else
    {
      Logger.verbose("Protocol_EditStaff parse start");
      try
      {
        ByteBuffer localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 0, paramInt);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        int pid = localByteBuffer.get();
        int umid = localByteBuffer.getInt();
        int type = localByteBuffer.get();
        int result = localByteBuffer.get();
        int orgId = localByteBuffer.getInt();
        int version = localByteBuffer.getInt();
        Logger.info("Modify response pid=" + pid + ",umid=" + umid + ",type=" + type + ",result=" + result + ",orgid=" + orgId + ",version=" + version);
        Logger.verbose("Protocol_EditStaff parse callback");
        Iterator iterator = this.listeners.keySet().iterator();
        while (iterator.hasNext())
        {
          String key = (String)iterator.next();
          ((EditStaffListener)this.listeners.get(key)).onEditStaffResult(type, result, orgId, version);
        }
      }
      catch (Exception localException)
      {
        Logger.verbose("Protocol_EditStaff parse get a exception:");
        localException.printStackTrace();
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
