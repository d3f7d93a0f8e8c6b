/*
 * Callback that receives a single string result.
 */
package cn.beldano.um2.toolKits;

public interface MessageCallback {
    void onResult(String result);
}
