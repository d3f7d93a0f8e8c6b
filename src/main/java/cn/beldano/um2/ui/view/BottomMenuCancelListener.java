/*
 * Closes the owning AttachMenu from its cancel button, going through AttachMenu.dismiss so the
 * exit animation plays.
 */
package cn.beldano.um2.ui.view;

import android.view.View;

final class BottomMenuCancelListener implements View.OnClickListener {
	final AttachMenu owner;

	BottomMenuCancelListener(AttachMenu owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		this.owner.dismiss();
	}
}
