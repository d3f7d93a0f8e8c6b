/*
 * Callback for the rename reply, carrying the echoed ids and the result byte.
 */
package cn.beldano.um2.protocol.circle;

public interface CircleRenameListener {

	public void onCircleRenamed(int umId, int circleId, int packId, int result);
	
}
