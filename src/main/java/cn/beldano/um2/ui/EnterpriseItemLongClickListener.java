package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.Logger;

/**
 * The staff list is read before the admin check; position 0 is the header row and is skipped.
 */
final class EnterpriseItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final AddressBookActivity_Ver3 activity;
	
	EnterpriseItemLongClickListener(AddressBookActivity_Ver3 activity) {
		this.activity = activity;
	}
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int pos,
			long id) {
		if (pos < 1) {
			return false;
		}
		StaffInfoBean staff = (StaffInfoBean) activity.staffAdapter.items.get(pos - 1);
		String[] items = new String[] {"编辑员工", "删除员工" };
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
		builder.setTitle("提示");
		builder.setItems(items, new StaffMenuClickListener2(this, staff));
		builder.setNegativeButton("取消", null);
		// The menu is shown only to admins, and only then is the event consumed.
		if (activity.groupAdapter.isAdmin) {
			Logger.info("get type=true,isadmin=true");
			builder.show();
		}else{
			Logger.info("get type=false,isadmin=false");
		}
		return activity.groupAdapter.isAdmin;
	}
}
