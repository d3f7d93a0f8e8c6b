/*
 * Callback that receives a user's umid together with the parsed host and port.
 */
package cn.beldano.um2.protocol;

public interface OtherIpListener {
	/**
	 * 返回他人ip
	 */
	public void onOtherIp(int umid,String ip,int port);
}
