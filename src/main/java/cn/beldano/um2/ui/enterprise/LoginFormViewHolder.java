/*
 * Finds the login activity's password field, login button and two checkboxes, and links the
 * checkboxes so that auto-login can never stay on while remember-password is off.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.Activity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.beldano.um2.R;
import cn.beldano.um2.ui.view.ViewFinder;

final class LoginFormViewHolder extends ViewFinder {

	final EnterpriseLogin_Ver3 activity;

	// ── Login form fields ──────────
	public EditText enterprisePwd;
	public Button loginButton;
	public CheckBox rememberCheck;
	public CheckBox autoLoginCheck;

	public LoginFormViewHolder(EnterpriseLogin_Ver3 activity, Activity root) {
		super(root);
		this.activity = activity;

		enterprisePwd = (EditText) findChild(R.id.enterprise_pwd);
		loginButton = (Button) findChild(R.id.btn_login);
		rememberCheck = (CheckBox) findChild(R.id.checkbox);
		autoLoginCheck = (CheckBox) findChild(R.id.auto);

		// "记住密码"与"自动登录"互相连动
		autoLoginCheck.setOnCheckedChangeListener(
				new RememberPasswordCheckListener(this));
		// Unchecking remember clears auto-login; together the two listeners keep auto-login on
		// only while remember is on.
		rememberCheck.setOnCheckedChangeListener(
				new AutoLoginCheckListener(this));
	}
}
