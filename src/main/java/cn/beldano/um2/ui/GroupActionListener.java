/*
 * Handles a choice from the department long-press menu, where the index follows the item order set
 * in GroupLongClickListener: 0 edits, 1 deletes and 2 manages staff. Each branch reaches the
 * activity through that listener's adapter. Choosing delete only leads to a confirmation dialog,
 * whose yes button is handled by GroupDeleteListener.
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

import java.util.Iterator;

final class GroupActionListener implements DialogInterface.OnClickListener {

	final GroupLongClickListener parent;
	private final GroupInfoBean group;

	GroupActionListener(GroupLongClickListener parent, GroupInfoBean group) {
		this.parent = parent;
		this.group = group;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		switch (i) {
		case 0:
			// Opens InputActivity with the extra type set to false and the department number under
			// no.
			Intent intent1 = new Intent(parent.adapter.activity.context, InputActivity.class);
			intent1.putExtra("type", false);
			intent1.putExtra("no", this.group.getNo());
			parent.adapter.activity.context.startActivity(intent1);
			break;

		case 1:
			// Deletion is refused when the current user's phone is among the stored staff rows of
			// this department in the current enterprise.
			String phone = ContactRegistry.getInstance().getCurrentContact().getLabel();
			// quotes in the group number are doubled so they stay inside the SQL literal
			Iterator iterator = parent.adapter.activity.db.findAllByWhere(StaffInfoBean.class,
					"enterpriseId==" + parent.adapter.activity.app.enterpriseInfo.getOrgId() + " and groupNo='"
							+ String.valueOf(this.group.getNo()).replace("'", "''") + "'")
					.iterator();

			boolean isAdmin = false;
			while (iterator.hasNext()) {
				StaffInfoBean staff = (StaffInfoBean) iterator.next();
				if (phone.equals(staff.getPhone())) {
					isAdmin = true;
					break;
				}
			}

			if (isAdmin) {
				ToastUtil.showShortToast(parent.adapter.activity.context, "不能删除有管理员的部门！");
			} else {
                DialogUtils.createDialog(
                        parent.adapter.activity.context,
                        "提示",
                        "是否要删除“" + this.group.getName() + "”,删除后部门下员工将全部删除",
                        "是",
                        "",
                        "否",
                        new GroupDeleteListener(this, this.group)
                );
            }
			break;

		case 2:
			// Opens the staff management screen for this department, passing its number.
			Intent intent3 = new Intent(parent.adapter.activity.context, EnterpriseMembersAcitvity.class);
			intent3.putExtra("no", this.group.getNo());
			parent.adapter.activity.startActivity(intent3);
			break;
		default:
			break;
		}
	}
}
