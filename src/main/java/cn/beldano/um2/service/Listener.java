/*
 * Callback interface with one no-argument method, onReset, returning nothing.
 */
package cn.beldano.um2.service;

public interface Listener {
	void onReset();
}
