/*
 * Callbacks a TcpConnection raises: connected, a numeric error code, and each received chunk.
 */
package cn.beldano.um2.nat;

public interface TcpListener {
    void onConnected();

    void onError(int param);

    void onData(byte[] buf, int len);
}
