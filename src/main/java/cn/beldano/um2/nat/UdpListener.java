/*
 * Callbacks a UdpConnection raises: each datagram the session did not consume, a numeric error
 * code, and readiness after open.
 */
package cn.beldano.um2.nat;

public interface UdpListener {

    void onData2(byte[] buf, int len);

    void onError(int error);

    void onReady();
}
