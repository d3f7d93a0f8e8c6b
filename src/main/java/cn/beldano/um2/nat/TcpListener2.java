/*
 * Callbacks to a connection's owner: ready, error code, and received byte chunks.
 */
package cn.beldano.um2.nat;

public interface TcpListener2 {
	void onReady();
    void onError(int error);
    void onData(byte[] data, int length);
}
