/*
 * Routes taps on the four-entry popup menu to actions on the owning AddressBookActivity, reading
 * and changing its fields directly. The popup is always dismissed first, and then the tapped
 * position picks one action. Position 0 posts message 3 to resultHandler. Position 1 toggles
 * between the enterprise layout and umContainer. Position 2 opens Circle_Name to create a circle,
 * and position 3 asks to log out of the enterprise. The toggle flips activity.expanded and
 * replaces the menu entry at index 1, so that entry's icon and label name the view the next tap
 * switches to.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.circle.Circle_Name;
import cn.beldano.um2.ui.view.PopupMenuItem;

/**
 * 菜单项点击监听器（无员工管理项）
 * 处理Popup菜单中各功能项的点击事件
 */
final class CircleMenuItemClickListener implements AdapterView.OnItemClickListener {
    final AddressBookActivity activity;

    CircleMenuItemClickListener(AddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView a, View v, int position, long id) {
        activity.morePopup.dismiss();
        // A position above 3 matches no case, so only the dismissal happens.
        switch (position) {
        case 0:
            activity.resultHandler.obtainMessage(3).sendToTarget();
            break;
        case 1:
            Logger.debug("isExpand->" + activity.expanded);
            activity.hide(activity.inviteFriendsLayout);
            ToastUtil.showShortToast(activity.context, "切换企业用户列表");
            // When expanded is true, the code returns to umContainer and clears the flag.
            // Otherwise it sets the flag and shows enterpriseLayout. In both branches the flag
            // changes before loadContactList(false) runs.
            if (activity.expanded) {
                PopupMenuItem item = new PopupMenuItem(R.drawable.icon_enterprise_group, "组织显示");
                // remove(1) followed by add(1, item) keeps the toggle entry at index 1.
                activity.morePopup.items.remove(1);
                activity.morePopup.items.add(1, item);
                activity.show(activity.umContainer);
                activity.hide(activity.enterpriseLayout);
                activity.expanded = false;
                activity.loadContactList(false);
            } else {
                activity.expanded = true;
                activity.loadContactList(false);
                PopupMenuItem item = new PopupMenuItem(R.drawable.icon_enterprise_list, "列表显示");
                activity.morePopup.items.remove(1);
                activity.morePopup.items.add(1, item);
                activity.show(activity.enterpriseLayout);
                activity.hide(activity.umContainer);
            }
            break;
        case 2:
            Intent createcircle = new Intent(activity.context, Circle_Name.class);
            createcircle.putExtra("mode", false);
            createcircle.putExtra("isnew", true);
            activity.startActivity(createcircle);
            break;
        case 3:
            activity.confirmLogoutEnterprise();
            break;
        }
    }
}
