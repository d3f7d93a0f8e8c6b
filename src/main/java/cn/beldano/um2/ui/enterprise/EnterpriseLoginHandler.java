/*
 * Runs the enterprise login screen's message flow on the UI thread. In that flow, what 1 restores
 * a remembered password for the current organization and may log in at once, 2 is success, 3 is
 * the 15-second timeout posted by the login click, and -1 is a failure. Each of cases 2, 3 and -1
 * removes pending what 3 messages, so a late timeout cannot raise a retry prompt after a result.
 */
package cn.beldano.um2.ui.enterprise;

import cn.beldano.um2.data.enterprise.EnterpriseInfoBean;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

import java.util.List;

final class EnterpriseLoginHandler extends android.os.Handler {

	final EnterpriseLogin_Ver3 owner;

	EnterpriseLoginHandler(EnterpriseLogin_Ver3 owner) {
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	public final void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 1: {
			// 获取当前企业账号
			owner.state = owner.org.getOrgId();

			// 获取记忆的企业密码
			List<EnterpriseInfoBean> list = owner.db
					.findAllByWhere(cn.beldano.um2.data.enterprise.EnterpriseInfoBean.class,
							"orgId=".concat(String.valueOf(owner.state)));
			Logger.infoWithContext(owner.context,
					"本地企业号:{" + owner.state
							+ "}的企业数：" + list.size());

			// Only the first stored row for this organization is used; an empty result leaves the
			// form untouched.
			if (list.size() > 0) {
				String savedPwd = list.get(0).getPwd();
				if (StringUtils.isNotEmpty(savedPwd)) {
					boolean autoLogin = list.get(0).getAutoLogin();
					// Remember is ticked first; setting auto-login to true would also tick it
					// through RememberPasswordCheckListener.
					owner.loginForm.rememberCheck.setChecked(true);
					owner.loginForm.enterprisePwd.setText(savedPwd);
					owner.loginForm.autoLoginCheck.setChecked(autoLogin);

					Logger.infoWithContext(owner.context, "auto login:" + autoLogin);
					if (autoLogin) {
						// Simulates a tap on the login button, so auto-login goes through the same
						// path as a manual login.
						owner.loginForm.loginButton.performClick();
						owner.toggleKeyboard(owner.getCurrentFocus(), false);
					}
				} else {
					Logger.infoWithContext(owner.context, "--加载完成列表 得到企业密码为空");
				}
			}
			break;
		}
		case 2:
			owner.handler.removeMessages(3);
			owner.dismissProgress();
			// The app is put into enterprise mode before the main screen switches tabs.
			owner.app.enterpriseMode = true;

			// Either static instance may be null when that screen is not alive; then only this
			// screen finishes.
			if (cn.beldano.um2.ui.MainActivity.instance != null) {
				cn.beldano.um2.ui.MainActivity.instance.switchTab(2);
				if (cn.beldano.um2.ui.AddressBookActivity_Ver3.instance != null) {
					cn.beldano.um2.ui.AddressBookActivity_Ver3.instance.switchToEnterprise();
					// The address book reads this index after it has switched to the enterprise.
					cn.beldano.um2.ui.AddressBookActivity_Ver3.instance.selectedPosition =
							owner.index;
				}
			}
			owner.finish();
			break;

		case 3: {
			owner.dismissProgress();
			// Removing what 3 here also drops any further timeouts queued by repeated login taps.
			owner.handler.removeMessages(3);
			android.app.AlertDialog.Builder builder =
					new android.app.AlertDialog.Builder(owner.context);
			builder.setTitle("提示");
			builder.setMessage("登录超时，是否重试？");
			builder.setNegativeButton("取消", null);
			// Retry taps the login button again through RetryLoginDialogListener.
			builder.setNeutralButton("重试", new RetryLoginDialogListener(this));
			builder.show();
			break;
		}
		case -1:
			owner.handler.removeMessages(3);
			// msg.obj must be non-null for what -1; its text is shown as the failure message.
			ToastUtil.showShortToast(owner.context, msg.obj.toString());
			// The null check covers a failure arriving before any login click created the progress
			// dialog.
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			break;
		}
	}
}
