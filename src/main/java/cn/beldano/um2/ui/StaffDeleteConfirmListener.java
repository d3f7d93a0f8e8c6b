/*
 * Handles the confirm button of the staff delete dialog. It passes the chosen StaffInfoBean to
 * enterpriseBus.editStaff.addStaff and records it as the activity's currentStaff.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.data.enterprise.StaffInfoBean;

/**
 * 员工删除确定按钮监听器
 */
final class StaffDeleteConfirmListener implements DialogInterface.OnClickListener {
    final StaffMenuClickListener owner;
    private final StaffInfoBean staff;

    StaffDeleteConfirmListener(StaffMenuClickListener owner, StaffInfoBean staff) {
        this.owner = owner;
        this.staff = staff;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The activity is reached through two owner links: first StaffMenuClickListener, then its
        // StaffLongClickListener.
        owner.owner.activity.app.enterpriseBus.editStaff.addStaff(staff);
        owner.owner.activity.currentStaff = staff;
    }
}
