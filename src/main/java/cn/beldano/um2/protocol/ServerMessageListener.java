/*
 * Receives the umid and UTF-8 text from a type-1 server packet.
 */
package cn.beldano.um2.protocol;

public interface ServerMessageListener {

	public void onServerMessage(int umid,String message);
}
