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

/**
 * Requests staff of one enterprise group and reports each staff entry to the listeners.
 */
public final class GetStaffProtocol
  implements ProtocolHandler
{
  public static byte getStaffCode = 7;
  public HashMap listeners = new HashMap();

  public static void requestStaff(int umid, int orgId, String paramString)
  {
    Logger.info("Protocol_GetStaff send start");
    try
    {
      int length = paramString.getBytes().length;
      // 10-byte header followed by the body
      ByteBuffer localByteBuffer = ByteBuffer.allocate((9 + length) + 10);
      localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
      localByteBuffer.put((byte)87);
      localByteBuffer.putInt(umid);
      localByteBuffer.put(getStaffCode);
      localByteBuffer.putInt(9 + length);
      localByteBuffer.putInt(orgId);
      // The group string length goes out as one byte, so only strings under 128 bytes are read
      // back correctly.
      localByteBuffer.put((byte)length);
      localByteBuffer.put(paramString.getBytes());
      localByteBuffer.putInt(0);
      ((Buffer)localByteBuffer).flip();
      ChatCore.getInstance().getConnection().send(localByteBuffer.array(), localByteBuffer.limit(), 2);
      Logger.info("Protocol_GetStaff send data");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      Logger.info("Protocol_GetStaff send get a exception");
    }
    Logger.info("Protocol_GetStaff send end");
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
      Logger.debug("Protocol_GetStaff data parse start");
      try
      {
        ByteBuffer localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 0, paramInt);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        localByteBuffer.get();
        int umid = localByteBuffer.getInt();
        int type = localByteBuffer.get();
        int result = localByteBuffer.get();
        int orgId = localByteBuffer.getInt();
        int version = localByteBuffer.getInt();
        int total = localByteBuffer.getInt();
        int count = localByteBuffer.get() & 0xFF;
        Logger.info("get Protocol_GetStaff info type=" + type + ",umid=" + umid + ",result=" + result + ",orgid=" + orgId + ",version=" + version + ",total=" + total + ",count=" + count);
        // A count of zero calls no listener, so listeners get nothing for an empty group.

        while (count > 0)
        {
          Logger.verbose("now get count node:" + count);
          count--;
          StaffInfoBean localStaffInfoBean = new StaffInfoBean();
          int staffUmid = localByteBuffer.getInt();
          // A negative length byte makes new byte[] throw, which ends in the -1 callback.
          byte[] groupNoBytes = new byte[localByteBuffer.get()];
          localByteBuffer.get(groupNoBytes);
          byte[] staffNoBytes = new byte[localByteBuffer.get()];
          localByteBuffer.get(staffNoBytes);
          byte[] nameBytes = new byte[localByteBuffer.get()];
          localByteBuffer.get(nameBytes);
          byte[] phoneBytes = new byte[localByteBuffer.get()];
          localByteBuffer.get(phoneBytes);
          byte[] telBytes = new byte[localByteBuffer.get()];
          localByteBuffer.get(telBytes);
          byte[] jobBytes = new byte[localByteBuffer.get()];
          localByteBuffer.get(jobBytes);
          // Unlike the send side, the reply has no password field, so staff type follows job
          // directly.
          byte staffType = localByteBuffer.get();
          int remarkLength = localByteBuffer.getInt();
          if (remarkLength > 0)
          {
            Logger.verbose("exSize:" + remarkLength);
            // Bounds check before allocating from the four-byte remark length.
            if (remarkLength > localByteBuffer.remaining())
              throw new BufferUnderflowException();
            byte[] remarkBytes = new byte[remarkLength];
            localByteBuffer.get(remarkBytes);
            localStaffInfoBean.setRemark(new String(remarkBytes));
          }
          localStaffInfoBean.setUmid(staffUmid);
          localStaffInfoBean.setStaffNo(new String(staffNoBytes));
          localStaffInfoBean.setGroupNo(new String(groupNoBytes));
          localStaffInfoBean.setName(new String(nameBytes));
          localStaffInfoBean.setPhone(new String(phoneBytes));
          localStaffInfoBean.setTel(new String(telBytes));
          localStaffInfoBean.setJob(new String(jobBytes));
          localStaffInfoBean.setType(staffType);
          Iterator iterator = this.listeners.keySet().iterator();
          while (iterator.hasNext())
          {
            String key = (String)iterator.next();
            ((GetStaffListener)this.listeners.get(key)).onStaffResult(result, orgId, version, localStaffInfoBean);
          }
        }
      }
      catch (Exception localException)
      {
        Iterator iterator = this.listeners.keySet().iterator();
        while (iterator.hasNext())
        {
          String key = (String)iterator.next();
          ((GetStaffListener)this.listeners.get(key)).onStaffResult(-1, 0, 0, null);
        }
        Logger.error("Protocol_GetStaff data parse get exception:");
        localException.printStackTrace();
        return false;
      }
      Logger.debug("Protocol_GetStaff data parse end");
      bool = true;
    }
    return bool;
  }
}
