/*
 * Attached to the auto-login checkbox: checking auto-login also checks remember-password, while
 * unchecking it leaves remember unchanged.
 */
package cn.beldano.um2.ui.enterprise;

final class RememberPasswordCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

	final LoginFormViewHolder owner;

	RememberPasswordCheckListener(LoginFormViewHolder owner) {
		this.owner = owner;
	}

	public final void onCheckedChanged(android.widget.CompoundButton button, boolean checked) {
		if (checked) {
			owner.rememberCheck.setChecked(true);
		}
	}
}
