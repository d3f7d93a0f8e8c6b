/*
 * Handles the confirming button of the staff delete dialog by recording the staff member as the
 * activity's selected staff and handing it to the edit staff protocol of the enterprise bus.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.callback.EditStaffProtocol;

final class StaffDeleteConfirmListener3 implements android.content.DialogInterface.OnClickListener {

    final StaffMenuClickListener3 menuListener;
    private final StaffInfoBean staff;

    StaffDeleteConfirmListener3(StaffMenuClickListener3 staffMenuClickListener3, StaffInfoBean staffInfoBean) {
        this.menuListener = staffMenuClickListener3;
        this.staff = staffInfoBean;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditStaffProtocol editStaff = menuListener.longClickListener.adapter.activity.app.enterpriseBus.editStaff;
        // selectedStaff is assigned first, so it names this staff member when the protocol call
        // runs.
        menuListener.longClickListener.adapter.activity.selectedStaff = staff;
        editStaff.addStaff(staff);
    }
}
