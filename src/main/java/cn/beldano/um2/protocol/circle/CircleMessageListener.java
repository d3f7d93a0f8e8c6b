/*
 * Callback for parsed circle-message packets; what fills each position depends on the message
 * type.
 */
package cn.beldano.um2.protocol.circle;

public interface CircleMessageListener {
	
	/**
	 * 圈消息的返回
	 * @param Umid
	 * @param pathid
	 * @param type
	 * @param result
	 * @param msgId
	 * @param htid
	 */
	public void onCircleMessage(int Umid,int pathid,int type,int result,int msgId,String htid);
}
