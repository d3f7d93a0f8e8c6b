/*
 * Sends an enterprise login request and parses the reply into an EnterpriseInfoBean for every
 * registered listener. sendEnterpriseLogin writes a little-endian packet under command byte 87
 * with sub-type LOGIN_TYPE_ENTERPRISE and gives it to the shared connection. handle does not check
 * the first byte. It skips the command and umid, reads the login type and result, and reads the
 * length-prefixed enterprise fields only when the result is 0. Every outcome, including a parse
 * exception, ends in an onEnterpriseLogin call to each listener.
 */
package cn.beldano.um2.callback;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.enterprise.EnterpriseInfoBean;
import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.Logger;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Set;

/**
 * 获取 企业网 用户信息 通知
 * 
 */
public final class EnterpriseLoginProtocol implements ProtocolHandler {

	/**
	 * LOGIN_TYPE_ENTERPRISE is both the sub-type of outgoing requests and the type reported if
	 * parsing fails before the type byte is read.
	 */
	public static byte LOGIN_TYPE_DEFAULT = 0x02;
	public static byte LOGIN_TYPE_ENTERPRISE = 0x03;

	/**
	 * Keys are cast to String and values to EnterpriseLoginListener during dispatch.
	 */
	public HashMap listeners = new HashMap();
	@Override
	public final byte getType() {
		return 87;
	}

	@Override
	public final boolean handle(byte[] b, int len) {
			// Preset so the exception path still has a login type to report when the packet is too
			// short to contain one.
			byte logintype = LOGIN_TYPE_ENTERPRISE;
			try{
				ByteBuffer buf = ByteBuffer.wrap(b, 0, len);
				buf.order(ByteOrder.LITTLE_ENDIAN);
				
				// Skip the command byte and the 4-byte umid.
				buf.get();
				buf.getInt();
				
				logintype = buf.get();
				byte result = buf.get();
				
				// Enterprise fields follow only on success; any nonzero result is reported as 1
				// with a null bean, and handle returns false.
				if(result ==0 ){
					byte flag = buf.get(); //企业网 状态
					int oid = buf.getInt();//企业网 id
					int version = buf.getInt();//当前组织结构版本
					// Name, short name and server ip are each prefixed by a single length byte;
					// zero leaves the array null, and the bean later gets an empty string.
					byte namelen = buf.get();//企业名称长度
					byte[] nameByte = null;
					if(namelen > 0){
						nameByte = new byte[namelen];
						buf.get(nameByte);
					}
					
					byte shortnameLen = buf.get();
					byte[] shortnameByte = null;
					if(shortnameLen > 0){
						shortnameByte = new byte[shortnameLen];
						buf.get(shortnameByte);
					}
					byte diyServer = buf.get(); //是否私立部署
					byte serverip_len = buf.get();
					byte[] serverip_byte = null;
					if(serverip_len > 0){
						serverip_byte = new byte[serverip_len];
						buf.get(serverip_byte);
					}
					int serverport = buf.getInt();
					int remarkLen = buf.getInt();
					byte[] remarkByte = null;
					// The remark length is a 4-byte int, so it is checked against the unread bytes
					// before allocating. A larger value goes to the catch, which reports failure.
					if(remarkLen > buf.remaining()){
						throw new BufferUnderflowException();
					}
					if(remarkLen > 0){
						remarkByte = new byte[remarkLen];
						buf.get(remarkByte);
					}
					
					Logger.debug("get:"
							+new StringBuffer()
							.append(flag+",")
							.append(oid+",")
							.append(version+",")	
							.append(namelen+",")	
							.append(nameByte)
							.append(","+shortnameLen+",")
							.append(shortnameByte)
							.append(diyServer+",")
							.append(serverip_len+",")
							.append(serverip_byte)
							.append(","+serverport)
							.toString()
					);
					EnterpriseInfoBean eib = new EnterpriseInfoBean();
					eib.setOrgId(oid);
					eib.setVersion(version);
					if(namelen > 0){
						// Bytes are decoded with the platform default charset.
						eib.setName(new String(nameByte));
					}
					else{
						eib.setName("");
					}
					
					if(shortnameLen > 0){
						eib.setShortname(new String(shortnameByte));
					}
					else{
						eib.setShortname("");
					}
					
					eib.setDiyServer(diyServer == 0x01);
					if(serverip_len > 0){
						eib.setServerIp(new String(serverip_byte));
					}
					else{
						eib.setServerIp("");
					}
					// The port is stored as its decimal text, for example 5222 becomes "5222".
					eib.setServerPort(""+serverport);
					
					if(remarkLen > 0){
						eib.setRemark(new String(remarkByte));
					}
					else{
						eib.setRemark("");
					}
					for(String key:(Set<String>) listeners.keySet())
					{
						EnterpriseLoginListener lis = (EnterpriseLoginListener) listeners.get(key);
						lis.onEnterpriseLogin(logintype, 0, eib);
					}
				}
				else{
					for(String key : (Set<String>) listeners.keySet())
					{
						EnterpriseLoginListener lis = (EnterpriseLoginListener) listeners.get(key);
						lis.onEnterpriseLogin(logintype, 1, null);
					}
					return false;
				}
			}catch(Exception e){
				e.printStackTrace();
				for(String key : (Set<String>) listeners.keySet())
				{
					EnterpriseLoginListener lis = (EnterpriseLoginListener) listeners.get(key);
					lis.onEnterpriseLogin(logintype, 1, null);
				}
				return false;
			}
			return true;
	
	}
	
	/**
	 * 请求企业网登陆
	 * @param myumid 当前umid
	 */
	public static void sendEnterpriseLogin(int myumid,int oid,String username, String pwd){
		try{
			Logger.debug("Login Enterprise Start");
			byte[] usernamebyte = username.getBytes();
			byte[] pwdbyte = pwd.getBytes();
			int blen = 5+1+usernamebyte.length+pwdbyte.length+4;
			ByteBuffer buf = ByteBuffer.allocate(10+blen);
			buf.order(ByteOrder.LITTLE_ENDIAN);
			buf.put((byte) 87);
			buf.putInt(myumid);
			buf.put(LOGIN_TYPE_ENTERPRISE);
			buf.putInt(blen);
			buf.putInt(oid);
			buf.put((byte)usernamebyte.length);
			buf.put(usernamebyte);
			buf.put((byte)pwdbyte.length);
			buf.put(pwdbyte);
			// The trailing zero int is counted in blen's final 4.
			buf.putInt(0);

			((Buffer) buf).flip();
			
			ChatCore.getInstance().getConnection().send(buf.array(), buf.limit(), 2);
			Logger.debug("Login Enterprise Send Data");
		}catch(Exception e){
			Logger.debug("Login Enterprise get a exception:");
			e.printStackTrace();
		}
		Logger.debug("Login Enterprise End");
		
	}

}
