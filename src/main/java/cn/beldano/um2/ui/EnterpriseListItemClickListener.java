/*
 * Handles a choice in the address book popup, which is dismissed first. Row 0 returns to the
 * personal contacts. Any other row refreshes if it is the enterprise already active in enterprise
 * mode, and otherwise opens that enterprise's login, passing its row.
 */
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
		activity.addressPopup.dismissMenu();
		// Row 0 is the personal address book; the other rows are enterprises, using the position
		// itself without subtracting one.
		if(position==0){
			activity.selectedPosition=0;
			activity.switchToContacts();
		}else{
			EnterpriseSimpleBean enterprise = (EnterpriseSimpleBean) activity.addressPopup.items.get(position);
			if(activity.app.enterpriseMode){
				// selectedPosition is set here only on a matching org id; a different org goes to
				// openEnterpriseLogin with its row instead.
				if(activity.app.enterpriseInfo.getOrgId() == enterprise.getOrgId()){
					activity.scheduleRefresh();
					activity.selectedPosition=position;
				}else {
					activity.openEnterpriseLogin(enterprise,position);
				}
			}
			else {
				activity.openEnterpriseLogin(enterprise,position);
			}
		}
	}
}
