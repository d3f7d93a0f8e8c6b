/*
 * Handles the login dialog's button: hides the keyboard, checks the password and organization,
 * sends the login request, then arms a 15-second timeout and shows a progress dialog.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.ProgressDialog;
import android.view.inputmethod.InputMethodManager;

import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class LoginButtonClickListener implements android.view.View.OnClickListener {

	final EnterpriseLoginDialog owner;

	LoginButtonClickListener(EnterpriseLoginDialog owner) {
		this.owner = owner;
	}

	public final void onClick(android.view.View view) {
		InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(
				android.content.Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		String pwd = owner.views.enterprisePwd.getText().toString();
		if (StringUtils.isEmpty(pwd)) {
			ToastUtil.showShortToast(owner.context, "请输入密码！");
			return;
		}
		// Only -1 is rejected as an unset organization here; unlike the activity's check, 0
		// passes.
		if (owner.currentOrgId == -1) {
			ToastUtil.showShortToast(owner.context, "企业数据异常，请重选企业");
			return;
		}

		owner.app.enterpriseBus.messageProtocol.sendEnterpriseLogin(
				owner.accountId, owner.currentOrgId, owner.localPhone, pwd);

		// What 3 fires after 15000 ms unless the result handling removes it first.
		owner.handler.sendEmptyMessageDelayed(3, 15000L);

		owner.progressDialog = new ProgressDialog(owner.context);
		owner.progressDialog.setMessage("正在登录...");
		// The owner's dismissListener runs whenever this progress dialog is dismissed.
		owner.progressDialog.setOnDismissListener(owner.dismissListener);
		owner.progressDialog.show();
	}
}
