/*
 * Receives a balance reply's status byte, optional message and balance amount.
 */
package cn.beldano.um2.protocol;

public interface BalanceListener {
	void onBalance(int type, String message, int balance);
}
