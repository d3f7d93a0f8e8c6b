/*
 * Callback that receives the address and port of the server to use next.
 */
package cn.beldano.um2.protocol;

public interface LeafServerListener {
	public abstract void onLeafServer(String netaddress, int netport);
}
