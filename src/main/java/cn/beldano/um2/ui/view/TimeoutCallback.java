/*
 * Called on LoadingDialog's handler thread when the countdown reaches zero, just before the dialog
 * is dismissed.
 */
package cn.beldano.um2.ui.view;

public abstract interface TimeoutCallback {
	public abstract void onTimeout();
}
