package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.callback.EditStaffProtocol;

final class StaffDeleteConfirmListener2 implements DialogInterface.OnClickListener {
	final StaffMenuClickListener2 parent;
	private final StaffInfoBean staff;
	StaffDeleteConfirmListener2(StaffMenuClickListener2 parent,
			StaffInfoBean staff) {
		this.parent = parent;
		this.staff = staff;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// On confirm, the staff is sent through editStaff.addStaff and kept on the activity as
		// selectedStaff.
		EditStaffProtocol editStaff = parent.parent.activity.app.enterpriseBus.editStaff;
		editStaff.addStaff(staff);
		parent.parent.activity.selectedStaff = staff;
	}
}
