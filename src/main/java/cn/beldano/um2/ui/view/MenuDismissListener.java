/*
 * Routes every popup dismissal, such as an outside touch, through dismissMenu so its cleanup runs.
 */
package cn.beldano.um2.ui.view;

import android.widget.PopupWindow;

final class MenuDismissListener implements PopupWindow.OnDismissListener {
	private final AddressPopupMenu menu;

	MenuDismissListener(AddressPopupMenu addressPopupMenu) {
		menu = addressPopupMenu;
	}

	@Override
	public void onDismiss() {
		menu.dismissMenu();
	}
}
