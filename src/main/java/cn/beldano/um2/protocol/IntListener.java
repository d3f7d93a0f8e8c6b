/*
 * Callback interface whose single method receives one int value.
 */
package cn.beldano.um2.protocol;

public interface IntListener {
	void onValue(int value);
}
