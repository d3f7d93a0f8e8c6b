/*
 * Routes taps on the six-entry enterprise popup menu to actions on AddressBookActivity. It follows
 * the same pattern as CircleMenuItemClickListener but adds staff entries at positions 1 and 2.
 * Those open EditStaffActivity and InputActivity, each with mode true. The list/organisation
 * toggle therefore sits at index 3, circle creation at 4 and enterprise logout at 5.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.circle.Circle_Name;
import cn.beldano.um2.ui.enterprise.EditStaffActivity;
import cn.beldano.um2.ui.enterprise.InputActivity;
import cn.beldano.um2.ui.view.PopupMenuItem;

/**
 * 企业模式菜单项点击监听器
 * 处理Popup菜单中各功能项的点击事件
 */
final class ListMenuItemClickListener implements AdapterView.OnItemClickListener {
    final AddressBookActivity activity;

    ListMenuItemClickListener(AddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView a, View v, int position, long id) {
        // The popup is dismissed before any action, including for positions that no case matches.
        activity.morePopup.dismiss();
        switch (position) {
        case 0:
            activity.resultHandler.obtainMessage(3).sendToTarget();
            break;
        case 1:
            Intent addstaff = new Intent(activity.context, EditStaffActivity.class);
            // Passes mode true, whereas StaffMenuClickListener opens the same screen with mode
            // false and the phone number of an existing staff member.
            addstaff.putExtra("mode", true);
            activity.startActivity(addstaff);
            break;
        case 2:
            Intent inv = new Intent(activity.context, InputActivity.class);
            inv.putExtra("mode", true);
            activity.startActivity(inv);
            break;
        case 3:
            Logger.debug("isExpand->" + activity.expanded);
            ToastUtil.showShortToast(activity.context, "切换企业用户列表");
            activity.hide(activity.inviteFriendsLayout);
            // This toggle replaces the entry at index 3, so morePopup.items must hold at least
            // four entries, with the toggle kept at that index.
            if (activity.expanded) {
                PopupMenuItem item = new PopupMenuItem(R.drawable.icon_enterprise_group, "组织显示");
                activity.morePopup.items.remove(3);
                activity.morePopup.items.add(3, item);
                activity.show(activity.umContainer);
                activity.hide(activity.enterpriseLayout);
                activity.expanded = false;
                activity.loadContactList(false);
            } else {
                // In both branches expanded is updated before loadContactList(false) runs, so the
                // reload sees the new mode.
                activity.expanded = true;
                activity.loadContactList(false);
                PopupMenuItem item = new PopupMenuItem(R.drawable.icon_enterprise_list, "列表显示");
                activity.morePopup.items.remove(3);
                activity.morePopup.items.add(3, item);
                activity.show(activity.enterpriseLayout);
                activity.hide(activity.umContainer);
            }
            break;
        case 4:
            Intent createcircle = new Intent(activity.context, Circle_Name.class);
            createcircle.putExtra("mode", false);
            createcircle.putExtra("isnew", true);
            activity.startActivity(createcircle);
            break;
        case 5:
            activity.confirmLogoutEnterprise();
            break;
        }
    }
}
