package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.enterprise.EnterpriseSimpleBean;

/**
 * 切换到另一个企业用户，或者添加企业用户
 */
final class EnterpriseListItemClickListener implements AdapterView.OnItemClickListener {
	final AddressBookActivity_Ver3 activity;
	EnterpriseListItemClickListener(AddressBookActivity_Ver3 activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		activity.moreListener.dismiss();
		// Row 0 opens the add-enterprise menu; the other rows are enterprises, using the position
		// itself without subtracting one.
		if(position==0){
			activity.addContactListener=0;
			activity.showAddMenu();
		}else{
			EnterpriseSimpleBean enterprise = activity.moreListener.enterprises.get(position);
			if(activity.app.enterpriseActive){
				// Picking the current enterprise only refreshes it; any other, or none active,
				// switches.
				if(activity.app.currentEnterprise.getOrgId() == enterprise.getOrgId()){
					activity.scheduleRefresh();
					activity.addContactListener=position;
				}else {
					activity.switchEnterprise(enterprise,position);
				}
			}
			else {
				activity.switchEnterprise(enterprise,position);
			}
		}
	}
}
