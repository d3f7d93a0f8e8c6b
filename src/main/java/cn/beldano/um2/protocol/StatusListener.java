/*
 * Receives a status update's umid, status type, client type and group id.
 */
package cn.beldano.um2.protocol;

public interface StatusListener {
	void onStatus(int umid, byte type, byte clientType, int userGroupID);
}
