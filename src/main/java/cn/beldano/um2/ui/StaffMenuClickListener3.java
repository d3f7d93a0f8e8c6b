/*
 * Carries out the staff menu choice. Index 0 opens EditStaffActivity in mode false for the staff
 * phone, and index 1 asks for confirmation through StaffDeleteConfirmListener3, except for the
 * current user's own entry.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;

import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.DialogUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.enterprise.EditStaffActivity;

final class StaffMenuClickListener3 implements android.content.DialogInterface.OnClickListener {

    final StaffLongClickListener3 longClickListener;
    private final StaffInfoBean staff;

    StaffMenuClickListener3(StaffLongClickListener3 staffLongClickListener3, StaffInfoBean staffInfoBean) {
        this.longClickListener = staffLongClickListener3;
        this.staff = staffInfoBean;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case 0:
                Intent intent = new Intent(longClickListener.adapter.activity.context, EditStaffActivity.class);
                intent.putExtra("mode", false);
                intent.putExtra("phone", this.staff.getPhone());
                longClickListener.adapter.activity.startActivity(intent);
                return;
            case 1:
                // The current contact's label is compared with the staff phone, the same test the
                // adapter uses to find the user; a match refuses with a toast, so an administrator
                // cannot remove their own entry.
                if (ContactRegistry.getInstance().getCurrentContact().getLabel().equals(this.staff.getPhone())) {
                    ToastUtil.showShortToast(longClickListener.adapter.activity.context, "无法删除自己！");
                    return;
                } else {
                    DialogUtils.createDialog(longClickListener.adapter.activity.context, "提示", "是否要删除" + this.staff.getName() + "?", "是", "", "否", new StaffDeleteConfirmListener3(this, this.staff));
                    return;
                }
            // Any other index is ignored.
            default:
                return;
        }
    }
}
