/*
 * Receives a mark result; all three arguments are -1 when the packet could not be parsed.
 */
package cn.beldano.um2.protocol.enotice;

public interface ENoticeMarkListener
{
	public void onMarkResult(int result, int txtId, int orgId);
	
}
