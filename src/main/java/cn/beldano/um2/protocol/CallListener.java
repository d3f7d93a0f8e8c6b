/*
 * Receives the call type byte from a type 40 message, widened to int.
 */
package cn.beldano.um2.protocol;

public interface CallListener {
	void onCall(int type);
}
