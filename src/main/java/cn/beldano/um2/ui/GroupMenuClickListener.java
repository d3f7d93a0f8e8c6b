/*
 * Carries out the department menu choice picked in the long-press dialog, with the index following
 * the item order there: 0 edit, 1 delete, 2 staff management. Editing and staff management start
 * activities with the group number in the extra "no". Deletion first checks the stored staff of
 * this group and, if allowed, opens a confirm dialog whose yes button goes to
 * GroupDeleteConfirmListener.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;

import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.DialogUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.enterprise.EnterpriseMembersAcitvity;
import cn.beldano.um2.ui.enterprise.InputActivity;

@SuppressWarnings({"rawtypes", "unchecked"})
final class GroupMenuClickListener implements android.content.DialogInterface.OnClickListener {

    final GroupLongClickListener2 longClickListener;
    private final GroupInfoBean group;

    GroupMenuClickListener(GroupLongClickListener2 groupLongClickListener2, GroupInfoBean groupInfoBean) {
        this.longClickListener = groupLongClickListener2;
        this.group = groupInfoBean;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent;
        switch (i) {
            case 0:
                // InputActivity receives type false along with the group number.
                intent = new Intent(longClickListener.adapter.activity.context, InputActivity.class);
                intent.putExtra("type", false);
                intent.putExtra("no", this.group.getNo());
                longClickListener.adapter.activity.context.startActivity(intent);
                return;
            case 1:
                boolean check = false;
                String selfP = ContactRegistry.getInstance().getCurrentContact().getLabel();
                // Reads from the database every staff row of this enterprise whose group number
                // matches; doubling single quotes keeps a number containing ' inside the quoted
                // SQL literal.
                for (StaffInfoBean staff : longClickListener.adapter.activity.db.findAllByWhere(StaffInfoBean.class, "enterpriseId==" + longClickListener.adapter.activity.app.enterpriseInfo.getOrgId() + " and groupNo='" + String.valueOf(this.group.getNo()).replace("'", "''") + "'")) {
                    // check becomes true when the current user's own phone is among them; since
                    // the menu is only shown to administrators, that is the case the toast refers
                    // to.
                    if (selfP.equals(staff.getPhone())) {
                        check = true;
                    }
                }
                if (check) {
                    ToastUtil.showShortToast(longClickListener.adapter.activity.context, "不能删除有管理员的部门！");
                    return;
                } else {
                    // The dialog warns that deleting the department also deletes all of its staff.
                    DialogUtils.createDialog(longClickListener.adapter.activity.context, "提示", "是否要删除“" + this.group.getName() + "”,删除后部门下员工将全部删除", "是", "", "否", new GroupDeleteConfirmListener(this, this.group));
                    return;
                }
            case 2:
                // Unlike the edit case, this starts the activity from the activity object itself
                // rather than from its context field.
                Intent intent2 = new Intent(longClickListener.adapter.activity.context, EnterpriseMembersAcitvity.class);
                intent2.putExtra("no", this.group.getNo());
                longClickListener.adapter.activity.startActivity(intent2);
                return;
            default:
                return;
        }
    }
}
