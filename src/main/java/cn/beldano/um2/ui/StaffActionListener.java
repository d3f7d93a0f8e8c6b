/*
 * Handles a choice from the staff long-press menu, whose items StaffLongClickListener2 sets up in
 * the order edit then delete, reaching the activity through that listener's adapter.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;

import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.DialogUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.enterprise.EditStaffActivity;

final class StaffActionListener implements DialogInterface.OnClickListener {

	final StaffLongClickListener2 parent;
	private final StaffInfoBean staff;

	StaffActionListener(StaffLongClickListener2 parent, StaffInfoBean staff) {
		this.parent = parent;
		this.staff = staff;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// Opens the staff edit screen with mode false and the staff phone as extras.
			Intent intent2 = new Intent(parent.adapter.activity.context, EditStaffActivity.class);
			intent2.putExtra("mode", false);
			intent2.putExtra("phone", this.staff.getPhone());
			parent.adapter.activity.startActivity(intent2);
			break;

		case 1:
			// Users cannot delete their own entry, which is found by comparing the current
			// contact's phone label with the staff phone; any other entry gets a confirmation
			// dialog handled by StaffDeleteListener.
			String phone = ContactRegistry.getInstance().getCurrentContact().getLabel();
			if (phone.equals(this.staff.getPhone())) {
				ToastUtil.showShortToast(parent.adapter.activity.context, "无法删除自己！");
			} else {
                DialogUtils.createDialog(
                        parent.adapter.activity.context,
                        "提示",
                        "是否要删除" + this.staff.getName() + "?",
                        "是",
                        "",
                        "否",
                        new StaffDeleteListener(this, staff)
                );
            }
			break;

		default:
			break;
		}
	}
}
