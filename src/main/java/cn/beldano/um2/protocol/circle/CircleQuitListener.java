/*
 * Callback for the quit reply; type and result are the reply's first and second result bytes.
 */
package cn.beldano.um2.protocol.circle;

public interface CircleQuitListener {
	public void onQuitResult(int type, int result,int circleId,int umId);
}
