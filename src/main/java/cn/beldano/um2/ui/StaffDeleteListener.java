/*
 * Runs once a staff deletion is confirmed: it passes the staff record to the addStaff method of
 * the enterprise bus's editStaff protocol, then stores it as the activity's currentStaff.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.callback.EditStaffProtocol;
import cn.beldano.um2.data.enterprise.StaffInfoBean;

final class StaffDeleteListener implements DialogInterface.OnClickListener {

	final StaffActionListener parent;
	private final StaffInfoBean staff;

	StaffDeleteListener(StaffActionListener parent, StaffInfoBean staff) {
		this.parent = parent;
		this.staff = staff;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EditStaffProtocol editStaffProtocol = parent.parent.adapter.activity.app.enterpriseBus.editStaff;
		editStaffProtocol.addStaff(this.staff);
		parent.parent.adapter.activity.currentStaff = this.staff;
	}
}
