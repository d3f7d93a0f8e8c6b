/*
 * Offers an edit or delete menu for a staff member on long press, handled by
 * StaffMenuClickListener3. Like the group menu, it is shown only when checkAdmin confirms the
 * current user is an administrator.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.Logger;

final class StaffLongClickListener3 implements View.OnLongClickListener {

    final EnterpriseListAdapter adapter;
    private final StaffInfoBean staff;
    private final int groupPosition;
    private final int childPosition;

    StaffLongClickListener3(EnterpriseListAdapter adapter, int groupPosition, int childPosition, StaffInfoBean staffInfoBean) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.staff = staffInfoBean;
    }

    @Override
    public final boolean onLongClick(View view) {
        System.out.println("group:" + this.groupPosition + ",child:" + this.childPosition + "--------long click");
        Logger.error("staff phone:" + this.staff.getPhone());
        String[] items = {"编辑员工", "删除员工"};
        android.app.AlertDialog.Builder menuDlog = new android.app.AlertDialog.Builder(adapter.activity.context);
        menuDlog.setTitle("提示");
        menuDlog.setItems(items, new StaffMenuClickListener3(this, this.staff));
        menuDlog.setNegativeButton("取消", null);
        // checkAdmin may also update the adapter's and the app's admin flags while it scans the
        // staff lists.
        if (adapter.checkAdmin()) {
            Logger.debug("get type=true,isadmin=" + adapter.isAdmin);
            menuDlog.show();
        } else {
            Logger.debug("get type=false,isadmin=" + adapter.isAdmin);
        }
        // The long press is consumed even when no menu is shown, so no tap listener fires after
        // it.
        return true;
    }
}
