/*
 * Confirm handler for the leave-enterprise dialog. It toasts success, naming the enterprise by its
 * short name when that is not empty, then clears enterprise mode and info and refreshes the
 * buttons.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class ExitEnterpriseListener implements DialogInterface.OnClickListener {
	final EnterpriseClickListener owner;

	ExitEnterpriseListener(EnterpriseClickListener t) {
		owner = t;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The short name must be read here, before enterpriseInfo is cleared below.
		String shortname = MyApp.instance.enterpriseInfo.getShortname();
		if (StringUtils.isNotEmpty(shortname)) {
			ToastUtil.showShortToast(owner.activity.context, "退出“" + shortname + "”成功！");
		} else {
			ToastUtil.showShortToast(owner.activity.context, "退出成功！");
		}
		MyApp.instance.enterpriseMode = false;
		MyApp.instance.enterpriseInfo = null;
		owner.activity.refreshEnterpriseButtons();
	}
}
