/*
 * Registers a new enterprise network or modifies an existing one, and relays the server's reply to
 * listeners. Both public senders call sendRegisterEnterprise, which differs only in the mode byte
 * and whether the org id is sent. It writes a little-endian packet under command byte 87 with
 * sub-type REGISTER_TYPE and passes it to the shared connection. handle accepts packets starting
 * with 87, reads a fixed 15-byte reply and calls every RegisterEnterpriseListener in the map.
 */
package cn.beldano.um2.callback;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.enterprise.EnterpriseInfoBean;
import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.toolKits.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class RegisterEnterpriseProtocol implements ProtocolHandler {
	
	public static byte REGISTER_TYPE = 0x01;
	public static byte MODE_CREATE = 0x00;
	public static byte MODE_MODIFY = 0x01;
	public static byte MODE_OTHER = 0x02;
	

	/**
	 * Values are cast to RegisterEnterpriseListener during dispatch; keys are not used.
	 */
	public HashMap listeners = new HashMap();
	
	private static void sendRegisterEnterprise(byte mode,int myumid, EnterpriseInfoBean ei){
		Logger.debug("Register Enterprise Start");
		try{
			String name = ei.getName();
			int nameLen = name.getBytes().length;
			
			String shortname = ei.getShortname();
			int shorntameLen = shortname.getBytes().length;
			
			boolean diyServer = ei.getDiyServer();
			
			String serverIp = ei.getServerIp();
			int serverIpLen = 0;
			// A null server ip, or the literal text "null", is sent as length 0 with no bytes.
			if(serverIp!=null && !"null".equals(serverIp)){
				serverIpLen = serverIp.getBytes().length;
			}
			
			String serverPort = ei.getServerPort();
			int serverPortInt = 0;
			// A port that cannot be parsed, including null, is replaced by 4665.
			try{
				serverPortInt = Integer.parseInt(serverPort);
			}catch(Exception e){
				serverPortInt = 4665;
			}
			
			// Name, short name, both passwords and the three creator fields are read without null
			// checks, so each must be non-null or the request is only logged as an exception.
			String controlPwd = ei.getControlPwd();//管理员密码
			int controlPwdLen = controlPwd.getBytes().length;
			
			String userPwd = ei.getUserPwd();//默认普通用户密码
			int userPwdLen = userPwd.getBytes().length;
			
			String createName = ei.getCreateName(); //配置人员姓名
			int createNameLen = createName.getBytes().length;
			
			String createphone = ei.getCreatePhone();//配置人员手机
			int createphoneLen = createphone.getBytes().length;
			
			String createTel = ei.getCreateTel();//配置人员调度台
			int createTelLen = createTel.getBytes().length;
			
			// Fixed bytes total 22: mode 1, org id 4, diy flag 1, port 4, trailing int 4, and
			// eight one-byte length prefixes. With every string empty, blen is 22 and the buffer
			// is 32.
			int blen = 2+nameLen+1+shorntameLen+1+1+serverIpLen+4+1+controlPwdLen+1+userPwdLen+4+4+
			1+createNameLen+1+createphoneLen+1+createTelLen;
			
			ByteBuffer buf = ByteBuffer.allocate(1+4+1+4+blen);
			buf.order(ByteOrder.LITTLE_ENDIAN);
			buf.put((byte) 87);
			buf.putInt(myumid);
			buf.put(REGISTER_TYPE);
			buf.putInt(blen);
			buf.put(mode);
			// Only a modify carries the real org id; a create sends 0 in the same 4 bytes.
			if(mode == MODE_MODIFY){
					buf.putInt(ei.getOrgId());
			}
			else{
					buf.putInt(0x00);
			}
			buf.put((byte)nameLen);
			buf.put(name.getBytes());
			buf.put((byte) shorntameLen);
			buf.put(shortname.getBytes());
			buf.put(diyServer?(byte)0x01:(byte)0x00);
			buf.put((byte)serverIpLen);
			if(serverIpLen > 0){
				buf.put(serverIp.getBytes());
			}
			buf.putInt(serverPortInt);
			buf.put((byte)controlPwdLen);
			buf.put(controlPwd.getBytes());
			buf.put((byte) userPwdLen);
			buf.put(userPwd.getBytes());
			buf.put((byte) createNameLen);
			buf.put(createName.getBytes());
			// On the wire the dispatch-desk number comes before the mobile number, although blen
			// sums them in the other order; the total is the same.
			buf.put((byte) createTelLen);
			buf.put(createTel.getBytes());
			buf.put((byte) createphoneLen);
			buf.put(createphone.getBytes());
			// The final zero int is the last 4 counted in blen.
			buf.putInt(0);
			((Buffer) buf).flip();
			Logger.debug("Register Enterprise Send Data");
			ChatCore.getInstance().getConnection().send(buf.array(),buf.limit(),2);
		}catch(Exception e){
			Logger.error("Register Enterprise get a exception:");
			e.printStackTrace();
		}
		Logger.debug("Register Enterprise End");
	}
	/**
	 * 注册企业网
	 * @param myumid 当前umid
	 * @param ei 企业信息
	 */
	public static void registerEnterprise(int myumid, EnterpriseInfoBean ei){
		sendRegisterEnterprise(MODE_CREATE, myumid, ei);
	}
	
	/**
	 * 修改企业网
	 * @param myumid 当前umid
	 * @param ei 企业信息
	 */
	public static void modifyEnterprise(int myumid, EnterpriseInfoBean ei){
		sendRegisterEnterprise(MODE_MODIFY, myumid, ei);
	}
	
	@Override
	public final byte getType() {
		return 87;
	}

	@Override
	public final boolean handle(byte[] b, int len) {
				// Reply layout is command, umid, mode, result, org id and version: 15 bytes.
				if(b[0] == 87){
					Logger.debug("Protocol_ERegister parse start");
					try{
						ByteBuffer buf = ByteBuffer.wrap(b,0,len);
						buf.order(ByteOrder.LITTLE_ENDIAN);
						
						byte type = buf.get();
						int umid = buf.getInt();
						byte mode = buf.get();
						byte result = buf.get();
						int oid = buf.getInt();
						int version = buf.getInt();
						
						Logger.verbose("Protocol_ERegister data:"+new StringBuffer().append(type+",")
								.append(umid+",")
								.append(mode+",")
								.append(result+",")
								.append(oid+",")
								.append(version)
								.toString());
						// On a parse exception no listener is called; only false is returned.
						if (listeners.size() > 0)
						{
							Iterator iter = listeners.entrySet().iterator();
							while (iter.hasNext()){
								Map.Entry entry = (Map.Entry)iter.next();
								RegisterEnterpriseListener l =  (RegisterEnterpriseListener) entry.getValue();
								l.onRegisterEnterpriseResult(mode, result, oid, version);
							}
						}
					}catch(Exception e){
						Logger.error("Protocol_ERegister get exception:");
						e.printStackTrace();
						Logger.debug("Protocol_ERegister parse end");
						return false;
					}
					return true;
				}
				return false;
	}
}
