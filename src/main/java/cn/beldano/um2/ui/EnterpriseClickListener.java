/*
 * Enterprise button handler with three outcomes. An unactivated number gets a toast, an active
 * enterprise mode gets a dialog asking to leave, and otherwise the enterprise login dialog opens.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.view.View;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.DialogUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.enterprise.EnterpriseLoginDialog;

final class EnterpriseClickListener implements View.OnClickListener {
	final OthersActivity activity;

	EnterpriseClickListener(OthersActivity t) {
		activity = t;
	}

	public final void onClick(View view) {
		if (!activity.myApp.activated) {
			ToastUtil.showShortToast(activity.context, "使用企业功能需要激活电话号码！");
		} else if (MyApp.instance.enterpriseMode) {
			DialogInterface.OnClickListener exitListener = new ExitEnterpriseListener(this);
			DialogUtils.createDialog(activity.context, "提示", "是否要退出企业帐号？", "是", "",
					"否", exitListener);
		} else {
			EnterpriseLoginDialog enterpriseLoginDialog=new EnterpriseLoginDialog(activity.context);
			// The dismiss listener refreshes the enterprise buttons however the login dialog
			// closes.
			enterpriseLoginDialog.dialog.setOnDismissListener(new EnterpriseDismissListener(this));
			enterpriseLoginDialog.show();
		}
	}
}
