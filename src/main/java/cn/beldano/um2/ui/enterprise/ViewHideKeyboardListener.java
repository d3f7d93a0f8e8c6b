/*
 * Hides the soft keyboard when the login dialog's root view is tapped, using the dialog's context
 * to get the input method service.
 */
package cn.beldano.um2.ui.enterprise;

import android.view.inputmethod.InputMethodManager;

final class ViewHideKeyboardListener implements android.view.View.OnClickListener {

	final EnterpriseLoginViewHolder owner;

	ViewHideKeyboardListener(EnterpriseLoginViewHolder owner) {
		this.owner = owner;
	}

	public final void onClick(android.view.View view) {
		InputMethodManager imm = (InputMethodManager) owner.owner.context.getSystemService(
				android.content.Context.INPUT_METHOD_SERVICE);
		// The tapped view's window token names the dialog window; HIDE_NOT_ALWAYS leaves a
		// keyboard that was forced open.
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
