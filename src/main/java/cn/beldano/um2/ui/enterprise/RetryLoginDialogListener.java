/*
 * Retry button of the login timeout prompt; it taps the activity's login button again to resend
 * the login.
 */
package cn.beldano.um2.ui.enterprise;

final class RetryLoginDialogListener implements android.content.DialogInterface.OnClickListener {

	final EnterpriseLoginHandler owner;

	RetryLoginDialogListener(EnterpriseLoginHandler owner) {
		this.owner = owner;
	}

	public final void onClick(android.content.DialogInterface dialog, int which) {
		owner.owner.loginForm.loginButton.performClick();
	}
}
