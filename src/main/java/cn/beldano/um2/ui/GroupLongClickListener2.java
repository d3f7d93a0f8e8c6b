/*
 * Opens the management menu for a department on long press, with items to edit it, delete it or
 * manage its staff, handled by GroupMenuClickListener. The menu is shown only when the adapter
 * finds the current user to be an administrator.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.toolKits.Logger;

final class GroupLongClickListener2 implements View.OnLongClickListener {

    final EnterpriseListAdapter adapter;
    private final int groupPosition;
    private final GroupInfoBean group;

    GroupLongClickListener2(EnterpriseListAdapter adapter, int groupPosition, GroupInfoBean groupInfoBean) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.group = groupInfoBean;
    }

    @Override
    public final boolean onLongClick(View view) {
        System.out.println("group:" + this.groupPosition + "------long click");
        Logger.warn("" + this.group.toString());
        String[] items = {"编辑部门", "删除部门", "员工管理"};
        android.app.AlertDialog.Builder menuDlog = new android.app.AlertDialog.Builder(adapter.activity.context);
        menuDlog.setTitle("提示");
        menuDlog.setItems(items, new GroupMenuClickListener(this, this.group));
        menuDlog.setNegativeButton("取消", null);
        // For non-administrators the built dialog is never shown, and only a debug line is logged.
        if (adapter.checkAdmin()) {
            Logger.debug("get type=true,isadmin=" + adapter.isAdmin);
            menuDlog.show();
        } else {
            Logger.debug("get type=false,isadmin=" + adapter.isAdmin);
        }
        // Returning true consumes the long press in both cases, so no ordinary click follows it.
        return true;
    }
}
