/*
 * Callback receiving a result notice's code, umid and reason text, which may be empty.
 */
package cn.beldano.um2.protocol;

public interface ResultNotifyListener {
	public void onResult(int type, int umid, String reason);
}
