/*
 * Confirm button of the staff prompt; it passes the staff member captured when the prompt was
 * built to enterpriseBus.editStaff.addStaff.
 */
package cn.beldano.um2.ui.enterprise;

import cn.beldano.um2.data.enterprise.StaffInfoBean;

final class DeleteStaffConfirmListener implements android.content.DialogInterface.OnClickListener {

	final StaffActionDialogListener owner;
	/**
	 * Captured at construction, so the call uses this member even if the activity's selectedStaff
	 * changes later.
	 */
	private final StaffInfoBean staff;

	DeleteStaffConfirmListener(StaffActionDialogListener owner, StaffInfoBean staff) {
		this.owner = owner;
		this.staff = staff;
	}

	public final void onClick(android.content.DialogInterface dialog, int which) {
		owner.owner.activity.app.enterpriseBus.editStaff.addStaff(staff);
	}
}
