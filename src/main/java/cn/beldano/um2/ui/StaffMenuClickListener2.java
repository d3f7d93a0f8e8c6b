/*
 * Acts on the staff menu that only admins see. Item 0 opens EditStaffActivity with mode false for
 * the staff phone. Item 1 asks for confirmation and hands the staff member to
 * StaffDeleteConfirmListener2.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;

import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.DialogUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.enterprise.EditStaffActivity;

final class StaffMenuClickListener2 implements DialogInterface.OnClickListener {
	final EnterpriseItemLongClickListener parent;
	private final StaffInfoBean staff;
	StaffMenuClickListener2(EnterpriseItemLongClickListener parent,
			StaffInfoBean staff) {
		this.parent = parent;
		this.staff = staff;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			Intent intent = new Intent(parent.activity.context, EditStaffActivity.class);
			intent.putExtra("mode", false); 
			intent.putExtra("phone", staff.getPhone());
			parent.activity.startActivity(intent);
			break;// 编辑
		case 1:
			// The delete item is refused with a toast when the staff phone equals the current
			// contact's label, so users cannot pick themselves. Otherwise a yes/no dialog naming
			// the staff member is shown.
			if (ContactRegistry.getInstance().getCurrentContact()
					.getLabel().equals(staff.getPhone())) {
				ToastUtil.showShortToast(parent.activity.context, "无法删除自己！");
				return;
			}
			DialogUtils.createDialog(parent.activity.context, "提示", "是否要删除"
					+ staff.getName() + "?", "是", "", "否", 
					new StaffDeleteConfirmListener2(this, staff));
			break;// 删除
		}
	}
}
