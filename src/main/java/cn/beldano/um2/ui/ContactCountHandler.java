/*
 * Handles message 0, posted by the search watcher, by writing a contact count into the search box
 * hint. When pending is set, the count comes from the enterprise's staff rows in db or from the
 * static ContactListAdapter.contacts list; otherwise countPhoneContacts supplies it.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.adapter.ContactListAdapter;
import cn.beldano.um2.data.enterprise.StaffInfoBean;

import java.util.List;

final class ContactCountHandler extends Handler {
	final AddressBookActivity_Ver3 activity;
	ContactCountHandler(AddressBookActivity_Ver3 activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		if(msg.what==0){
			if(activity.pending){
				if(activity.isEnterprise){
					List<StaffInfoBean> staffs = activity.db.findAllByWhere(StaffInfoBean.class, 
							"enterpriseId=="+activity.app.enterpriseInfo.getOrgId());
					activity.searchBox.setHint("共"+staffs.size()+"个联系人");
				}else{
					activity.searchBox.setHint("共"+ContactListAdapter.contacts.size()+"个联系人");
				}
			}else{
				activity.searchBox.setHint("共"+activity.countPhoneContacts()+"个联系人");
			}
		}
	}
}
