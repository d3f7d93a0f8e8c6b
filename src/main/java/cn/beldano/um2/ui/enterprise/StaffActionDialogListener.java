/*
 * Carries out the choice from the staff action list: index 0 opens the editor for this member, and
 * index 1 asks for confirmation before handing the member to DeleteStaffConfirmListener.
 */
package cn.beldano.um2.ui.enterprise;

import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.DialogUtils;

final class StaffActionDialogListener implements android.content.DialogInterface.OnClickListener {

	final MemberItemClickListener owner;
	private final StaffInfoBean staff;

	StaffActionDialogListener(MemberItemClickListener owner, StaffInfoBean staff) {
		this.owner = owner;
		this.staff = staff;
	}

	public final void onClick(android.content.DialogInterface dialog, int which) {
		switch (which) {
		case 0: {
			android.content.Intent intent = new android.content.Intent(
					owner.activity.context, EditStaffActivity.class);
			// Uses mode false, unlike AddStaffClickListener's true, and identifies the member by
			// phone rather than by a group number.
			intent.putExtra("mode", false);
			intent.putExtra("phone", staff.getPhone());
			owner.activity.startActivity(intent);
			break;
		}
		case 1: {
			DialogUtils.createDialog(
					owner.activity.context, "提示",
					"是否要删除" + staff.getName() + "?",
					"是", "", "否",
					new DeleteStaffConfirmListener(this, staff));
			break;
		}
		}
	}
}
