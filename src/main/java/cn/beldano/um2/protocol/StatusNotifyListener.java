/*
 * Receives a user's umid and raw state byte from type-19 packets.
 */
package cn.beldano.um2.protocol;

/**
 * 用于状态改变 下层发布新的状态
 * */
public interface StatusNotifyListener {
	public void onStatusNotify(int umid,byte state);

}
