/*
 * Receives one receipt; type and result are both -1 when parsing failed.
 */
package cn.beldano.um2.protocol.enotice;

public interface ENoticeResponseListener
{
	public void onResponse(int type, int result, int orgId, int msgType, int textId);
}
