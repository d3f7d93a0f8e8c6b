/*
 * Callback that receives the login result byte from the server as a signed int.
 */
package cn.beldano.um2.protocol;

public abstract interface LoginListener {
	public abstract void onLogin(int result);
}
