/*
 * Shows an edit/delete dialog when a staff row is long-pressed, but only when groupAdapter.admin
 * is true. The row's StaffInfoBean is handed to StaffMenuClickListener, which acts on the item the
 * user picks.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.Logger;

/**
 * 员工列表项长按监听器
 * 显示编辑/删除员工对话框
 */
final class StaffLongClickListener implements AdapterView.OnItemLongClickListener {
    final AddressBookActivity activity;

    StaffLongClickListener(AddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int id_long, long id) {
        // position 0 is the header row, not a staff entry
        if (id_long == 0) {
            return false;
        }
        // id_long is a list position, so items is read at id_long - 1. For example, a long press
        // on row 2 picks items.get(1).
        final StaffInfoBean staff = (StaffInfoBean) activity.staffAdapter.items.get(id_long - 1);
        String items[] = { "编辑员工", "删除员工" };
        android.app.AlertDialog.Builder ownerDialog = new android.app.AlertDialog.Builder(activity.context);
        ownerDialog.setTitle("提示");
        ownerDialog.setItems(items, new StaffMenuClickListener(this, staff));
        ownerDialog.setNegativeButton("取消", null);
        // The dialog is built before this check, and only admins are shown it.
        if (activity.groupAdapter.admin) {
            Logger.info("get type=true,isadmin=true");
            ownerDialog.show();
            return true;
        } else {
            Logger.info("get type=false,isadmin=false");
        }
        // Returns false when no menu is shown, so the event is not marked as consumed.
        return false;
    }
}
