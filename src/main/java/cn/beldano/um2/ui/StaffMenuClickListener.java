/*
 * Acts on the staff long-press dialog. Item 0 opens EditStaffActivity with mode false and the
 * staff member's phone number. Item 1 asks for confirmation through DialogUtils, with a
 * StaffDeleteConfirmListener attached.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;

import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.DialogUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.enterprise.EditStaffActivity;

/**
 * 员工菜单选项点击监听器（编辑/删除）
 */
final class StaffMenuClickListener implements DialogInterface.OnClickListener {
    final StaffLongClickListener owner;
    private final StaffInfoBean staff;

    StaffMenuClickListener(StaffLongClickListener owner, StaffInfoBean staff) {
        this.owner = owner;
        this.staff = staff;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            Intent edituser = new Intent(owner.activity.context, EditStaffActivity.class);
            edituser.putExtra("mode", false);
            edituser.putExtra("phone", staff.getPhone());
            owner.activity.startActivity(edituser);
            break;
        case 1:
            // The current contact's label is compared with the staff phone number. If they match,
            // only a toast is shown, so users cannot remove their own entry.
            if (ContactRegistry.getInstance().getCurrentContact().getLabel().equals(staff.getPhone())) {
                ToastUtil.showShortToast(owner.activity.context, "无法删除自己！");
                break;
            }
            // The prompt is built from the staff name, so a staff member named X gives 是否要删除X?.
            String sure = "是否要删除" + staff.getName() + "?";
            DialogUtils.createDialog(owner.activity.context, "提示", sure, "是", "", "否", new StaffDeleteConfirmListener(this, staff));
            break;
        }
    }
}
