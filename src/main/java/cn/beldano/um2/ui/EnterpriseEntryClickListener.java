/*
 * Routes the user into enterprise management. The current contact's label serves as the phone
 * number for looking up staff rows of the enterprise in myApp.enterpriseInfo. Type 0 on the first
 * row opens ConfigEnterpriseActivity1 and any other type opens CreateEnterPriseActivity1. No match
 * shows an error toast and closes OthersActivity.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.enterprise.EnterpriseDB;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.enterprise.ConfigEnterpriseActivity1;
import cn.beldano.um2.ui.enterprise.CreateEnterPriseActivity1;

import java.util.List;

final class EnterpriseEntryClickListener implements View.OnClickListener {
	final OthersActivity activity;

	EnterpriseEntryClickListener(OthersActivity t) {
		activity = t;
	}

	public final void onClick(View view) {
		String phoneNum = ContactRegistry.getInstance().getCurrentContact().getLabel();
		// myApp.enterpriseInfo must be non-null here, since getOrgId is read from it.
		List staffList = EnterpriseDB.getDB(activity.context).findAllByWhere(StaffInfoBean.class,
				"phone==" + "'" + phoneNum + "'" + " and " + "enterpriseId==" + activity.myApp.enterpriseInfo.getOrgId());
		Logger.info("bean size:" + staffList.size());
		if (staffList.size() > 0) {
			if (((StaffInfoBean) staffList.get(0)).getType() == 0) {
				Logger.debug("admin in to control");
				Intent intent = new Intent(activity.context, ConfigEnterpriseActivity1.class);
				// Both target screens receive a boolean extra "type" set to false.
				intent.putExtra("type", false);
				activity.startActivity(intent);
			} else {
				Logger.debug("user in to control");
				Intent intent = new Intent(activity.context, CreateEnterPriseActivity1.class);
				intent.putExtra("type", false);
				activity.startActivity(intent);
			}
		} else {
			ToastUtil.showShortToast(activity.context, "数据异常");
			activity.finish();
		}
	}
}
