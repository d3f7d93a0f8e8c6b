/*
 * Handles taps in the staff list: row 0 focuses the search box. Any other row opens the personal
 * card tagged enterprise for the staffAdapter item at position minus one, passing only that staff
 * member's phone. Position 3, for example, shows item 2.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.Logger;

final class EnterpriseItemClickListener implements AdapterView.OnItemClickListener {
	final AddressBookActivity_Ver3 activity;
	EnterpriseItemClickListener(AddressBookActivity_Ver3 activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		Logger.info("elist on item click");
		if(pos==0){
			activity.searchBox.requestFocus();
		}else{
			StaffInfoBean staff = (StaffInfoBean) activity.staffAdapter.items.get(pos-1);
			Intent intent = new Intent(activity.context, Personal_Card.class);
			intent.putExtra(Personal_Card.TAG, "enterprise");
			Logger.info("ePersonal phone :"+staff.getPhone());
			intent.putExtra("phone", staff.getPhone());
			activity.context.startActivity(intent);
		}
	}
}
