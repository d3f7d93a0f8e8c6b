/*
 * On a long press of a staff row, builds an edit and delete menu for that staff member, with
 * choices handled by StaffActionListener. It shows the menu only when the adapter's checkAdmin
 * reports the current user as admin.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.Logger;

final class StaffLongClickListener2 implements View.OnLongClickListener {

        final EnterpriseStaffAdapter adapter;
        private final int groupIndex;
        private final int childIndex;

		private final StaffInfoBean staff;

		StaffLongClickListener2(EnterpriseStaffAdapter adapter, int groupIndex, int childIndex, StaffInfoBean staff) {
			this.adapter = adapter;
			this.groupIndex = groupIndex;
			this.childIndex = childIndex;
			this.staff = staff;
		}

		@Override
		public final boolean onLongClick(View v) {
			System.out.println("group:" + groupIndex + ",child:" + childIndex
					+ "--------long click");
			Logger.error("staff phone:" + staff.getPhone());
			String[] items = { "编辑员工", "删除员工" };
			AlertDialog.Builder bulder = new AlertDialog.Builder(adapter.activity.context);
			bulder.setTitle("提示");
			bulder.setItems(items, new StaffActionListener(this, staff));
			bulder.setNegativeButton("取消", null);
			if (adapter.checkAdmin()) {
				Logger.info("get type=true,isadmin=" + adapter.admin);
				bulder.show();
			} else {
				Logger.info("get type=false,isadmin=" + adapter.admin);
			}
			// Returning true consumes the press whether or not the menu appeared, so the row's
			// click listener does not also open the personal card.
			return true;
		}
	}
