/*
 * Receives the ContactInput a MemberFooterView collects once its confirm button passes validation.
 */
package cn.beldano.um2.ui.view;

public abstract interface DialogCallback {
	public abstract void onCallBack(ContactInput input);
}
