/*
 * Callback fired once for each heartbeat packet received from the server.
 */
package cn.beldano.um2.protocol;

public abstract interface HeartbeatListener {
	public abstract void onHeartbeat();
}
