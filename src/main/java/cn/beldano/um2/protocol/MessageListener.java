/*
 * Receives a type 7 message's type, its decoded text or null, and its umid.
 */
package cn.beldano.um2.protocol;

public interface MessageListener {
	void onMessage(int type, String message, int umid);
}
