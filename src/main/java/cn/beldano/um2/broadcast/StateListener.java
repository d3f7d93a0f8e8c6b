/*
 * Callback that CallStateBroadcast invokes through onChange when call state changes.
 */
package cn.beldano.um2.broadcast;

public interface StateListener {

	public void onChange();
}
