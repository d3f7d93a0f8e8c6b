/*
 * Attached to the remember-password checkbox: unchecking remember also clears auto-login, while
 * checking it leaves auto-login unchanged.
 */
package cn.beldano.um2.ui.enterprise;

final class AutoLoginCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

	final LoginFormViewHolder owner;

	AutoLoginCheckListener(LoginFormViewHolder owner) {
		this.owner = owner;
	}

	public final void onCheckedChanged(android.widget.CompoundButton button, boolean checked) {
		if (!checked) {
			owner.autoLoginCheck.setChecked(false);
		}
	}
}
