/*
 * Handles the login activity's login button: validates the password and organization, sends the
 * login over the enterprise bus, and starts the 15-second timeout that EnterpriseLoginHandler
 * handles as what 3.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.ProgressDialog;

import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class LoginSubmitClickListener implements android.view.View.OnClickListener {

	final EnterpriseLogin_Ver3 owner;

	LoginSubmitClickListener(EnterpriseLogin_Ver3 owner) {
		this.owner = owner;
	}

	public final void onClick(android.view.View view) {
		owner.toggleKeyboard(view, false);
		String pwd = owner.loginForm.enterprisePwd.getText().toString();
		if (StringUtils.isEmpty(pwd)) {
			ToastUtil.showShortToast(owner.context, "请输入登录密码！");
			return;
		}
		// state holds the organization id loaded by handler what 1; zero or negative means none is
		// set.
		if (owner.state <= 0) {
			ToastUtil.showShortToast(owner.context, "企业数据异常，请重选企业");
			return;
		}

		owner.app.enterpriseBus.messageProtocol.sendEnterpriseLogin(
				owner.userId, owner.state, owner.token, pwd);

		// 15秒超时
		owner.handler.sendEmptyMessageDelayed(3, 15000L);

		owner.progressDialog = new ProgressDialog(owner.context);
		owner.progressDialog.setMessage("正在登录...");
		owner.progressDialog.show();
	}
}
