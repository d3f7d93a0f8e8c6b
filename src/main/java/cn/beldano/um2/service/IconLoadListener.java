/*
 * Called by IconLoaderHandler once a fetched contact photo has been stored.
 */
package cn.beldano.um2.service;

public interface IconLoadListener {
	void onIconLoaded();
}
