/*
 * dismissMenu calls this callback when the address popup closes.
 */
package cn.beldano.um2.ui.view;

public interface OnMenuDismissCallback {
	void dismiss();
}
