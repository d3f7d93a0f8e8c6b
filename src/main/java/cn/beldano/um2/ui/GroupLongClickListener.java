/*
 * On a long press of a department header, builds the edit, delete and staff-management menu. It
 * shows the menu only when the adapter's checkAdmin reports the current user as admin and
 * otherwise just logs. Menu choices go to GroupActionListener.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.toolKits.Logger;

final class GroupLongClickListener implements View.OnLongClickListener {

        final EnterpriseStaffAdapter adapter;
        private final int groupIndex;

		private final GroupInfoBean group;

		GroupLongClickListener(EnterpriseStaffAdapter adapter, int groupIndex, GroupInfoBean group) {
			this.adapter = adapter;
			this.groupIndex = groupIndex;
			this.group = group;
		}

        @Override
		public final boolean onLongClick(View v) {
			System.out.println("group:" + this.groupIndex + "------long click");
			Logger.debug(this.group.toString() + "");
			String[] items = { "编辑部门", "删除部门", "员工管理" };
			AlertDialog.Builder bulbuilder = new AlertDialog.Builder(adapter.activity.context);
			bulbuilder.setTitle("提示");
			bulbuilder.setItems(items, new GroupActionListener(this, this.group));
			bulbuilder.setNegativeButton("取消", null);
			if (adapter.checkAdmin()) {
				Logger.info("get type=true,isadmin=" + adapter.admin);
				bulbuilder.show();
			} else {
				Logger.info("get type=false,isadmin=" + adapter.admin);
			}
			// Returning true consumes the long press even when no menu appears, so no click
			// follows it.
			return true;
		}
	}
