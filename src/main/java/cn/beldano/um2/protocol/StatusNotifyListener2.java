/*
 * Callback receiving the status byte from a status notification packet.
 */
package cn.beldano.um2.protocol;

public interface StatusNotifyListener2 {
	public void onStatus(int status);
}
