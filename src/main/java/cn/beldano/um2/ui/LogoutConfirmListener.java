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
		// Clears auto-login on the stored record for the current organisation, if there is one.
		List<EnterpriseInfoBean> orgs = activity.db.findAllByWhere(
				EnterpriseInfoBean.class, "orgId==" + activity.app.currentEnterprise.getOrgId());
		EnterpriseInfoBean currentOrg = (orgs != null && !orgs.isEmpty()) ? orgs.get(0) : null;
		if (currentOrg != null) {
			currentOrg.setAutoLogin(false);
			activity.db.update(currentOrg);
		}
		// Read the short name before currentEnterprise is set to null, since it is needed for the
		// toast.
		String shortname = activity.app.currentEnterprise.getShortname();
		
		// Pending list loads are cancelled before the enterprise state is torn down.
		activity.loadListHandler.removeMessages(0);
		activity.app.enterpriseActive=false;
		activity.clearEnterpriseContacts();
		activity.app.currentEnterprise=null;
		activity.instance=false;
		activity.app.enterpriseLoaded=false;
		activity.addContactListener=0;
		activity.showAddMenu();
		if(StringUtils.hasText(shortname)){
			ToastUtil.show(activity.context, "退出“"+shortname+"”成功！");
		}else{
			ToastUtil.show(activity.context, "退出成功！");
		}
	}
}
