/*
 * Looks up the login dialog's views from its inflated layout and makes taps on the title or on the
 * root view hide the soft keyboard. The owning dialog reaches the password field, login button and
 * checkbox through these public fields.
 */
package cn.beldano.um2.ui.enterprise;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.ui.view.ViewFinder;

final class EnterpriseLoginViewHolder extends ViewFinder {

	/**
	 * The dialog whose context the keyboard-hiding listeners use.
	 */
	final EnterpriseLoginDialog owner;

	// ── Dialog title ───
	public TextView title;

	// ── Enterprise ID + new button ───
	public TextView enterpriseId;
	public TextView newEnterpriseButton;

	// ── Login form ─────
	public EditText enterprisePwd;
	public Button loginButton;
	public CheckBox autoLoginBox;

	/**
	 * view is the dialog's content root; besides supplying the children, it also receives the root
	 * click listener.
	 */
	public EnterpriseLoginViewHolder(EnterpriseLoginDialog owner, View view) {
		super(view);
		this.owner = owner;
		title = (TextView) findChild(R.id.title);
		enterpriseId = (TextView) findChild(R.id.enterprise_id);
		newEnterpriseButton = (TextView) findChild(R.id.btn_new);
		enterprisePwd = (EditText) findChild(R.id.enterprise_pwd);
		loginButton = (Button) findChild(R.id.btn_login);
		autoLoginBox = (CheckBox) findChild(R.id.checkbox);

		// tapping the title hides the soft keyboard
		title.setOnClickListener(new TitleHideKeyboardListener(this));

		// tapping the root view also hides the keyboard
		view.setOnClickListener(new ViewHideKeyboardListener(this));
	}
}
