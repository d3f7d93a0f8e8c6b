/*
 * Receives an update reply's result with its version, change log and URL strings.
 */
package cn.beldano.um2.protocol;

public interface UpdateInfoListener {
	void onUpdateInfo(int result, String version, String changeLog, String url);
}
