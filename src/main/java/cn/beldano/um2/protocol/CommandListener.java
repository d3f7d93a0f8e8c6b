/*
 * Receives the result byte of a type 31 command reply as an int.
 */
package cn.beldano.um2.protocol;

public interface CommandListener {
	void onResult(int result);
}
