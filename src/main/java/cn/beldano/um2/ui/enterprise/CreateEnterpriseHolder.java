/*
 * Finds the enterprise form's input fields through ViewFinder.findChild and keeps them for the
 * CreateEnterPriseActivity1 screen. Full name, short name and company id are made non-focusable
 * and disabled, so they only display values; the other fields keep their layout settings. A tap on
 * the password panel goes to PasswordClickListener, which uses activity2 to open the password
 * screen.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.Activity;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.beldano.um2.R;
import cn.beldano.um2.ui.view.ViewFinder;

final class CreateEnterpriseHolder extends ViewFinder{
	EditText nameInput;
	EditText shortNameInput;
	EditText companyIdInput;
	EditText telInput;
	EditText pwdInput;
	FrameLayout pwdPanel;
	/**
	 * PasswordClickListener reads this to reach the activity's context and its staff record.
	 */
	CreateEnterPriseActivity1 activity2;

	public CreateEnterpriseHolder(CreateEnterPriseActivity1 activity,
                                  Activity context) {
		super(context);
		this.activity2 = activity;
		nameInput = (EditText) this.findChild(R.id.et_fullname);
		shortNameInput = (EditText) this.findChild(R.id.et_shortname);
		companyIdInput = (EditText) this.findChild(R.id.et_company_id);
		telInput = (EditText) this.findChild(R.id.et_tel);
		pwdInput = (EditText) this.findChild(R.id.et_pwd);
		pwdPanel = (FrameLayout) this.findChild(R.id.pwd_panel);

		nameInput.setFocusable(false);
		shortNameInput.setFocusable(false);
		companyIdInput.setFocusable(false);
		nameInput.setEnabled(false);
		shortNameInput.setEnabled(false);
		companyIdInput.setEnabled(false);
		pwdPanel.setOnClickListener(new PasswordClickListener(this));
	}
}
