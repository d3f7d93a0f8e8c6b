/*
 * On confirming logout from the current enterprise, it turns off auto-login on that enterprise's
 * stored record, leaves enterprise mode and reloads local contacts. It then switches the view back
 * to the personal address book and shows a toast naming the enterprise when a short name exists.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.data.enterprise.EnterpriseInfoBean;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

import java.util.List;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final AddressBookActivity_Ver3 activity;
	LogoutConfirmListener(AddressBookActivity_Ver3 activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		List<EnterpriseInfoBean> orgs = activity.db.findAllByWhere(
				EnterpriseInfoBean.class, "orgId==" + activity.app.enterpriseInfo.getOrgId());
		EnterpriseInfoBean currentOrg = (orgs != null && !orgs.isEmpty()) ? orgs.get(0) : null;
		if (currentOrg != null) {
			currentOrg.setAutoLogin(false);
			activity.db.update(currentOrg);
		}
		// The short name and org id are both read before enterpriseInfo is set to null, because
		// each read needs it.
		String shortname = activity.app.enterpriseInfo.getShortname();
		
		activity.updateHandler.removeMessages(0);
		activity.app.enterpriseMode=false;
		activity.loadLocalContacts();
		activity.app.enterpriseInfo=null;
		activity.isEnterprise=false;
		activity.app.enterpriseMode=false;
		activity.selectedPosition=0;
		activity.switchToContacts();
		if(StringUtils.isNotEmpty(shortname)){
			ToastUtil.showShortToast(activity.context, "退出“"+shortname+"”成功！");
		}else{
			ToastUtil.showShortToast(activity.context, "退出成功！");
		}
	}
}
