/*
 * Handles the main popup, whose positions 0 to 4 are add staff, invite staff, display toggle,
 * create circle and exit confirmation; the popup is dismissed before each action.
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
 * 添加按钮执行menu的方法
 */
final class MainMenuItemClickListener implements AdapterView.OnItemClickListener {
	final AddressBookActivity_Ver3 activity;
	
	MainMenuItemClickListener(AddressBookActivity_Ver3 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent2, View view, int position, long id) {
		activity.mainPopup.dismiss();
		
		switch(position){
		case 0:
			Intent i1 = new Intent(activity.context, EditStaffActivity.class);
			// Both staff screens get mode true here, while the staff long-press menu opens
			// EditStaffActivity with mode false for an existing member.
			i1.putExtra("mode", true); 
			activity.startActivity(i1);
			break;//添加员工
		case 1:
			Intent i2 = new Intent(activity.context, InputActivity.class);
			i2.putExtra("mode", true);
			activity.startActivity(i2);
			break;//邀请员工
		case 2:
			Logger.debug("isExpand->"+activity.listMode);
			ToastUtil.showShortToast(activity.context, "切换企业用户列表");
			// listMode true means list mode: switch to the group layout and slot 2 becomes
			// "组织显示". False switches back to the list. Slot 2 is the display-mode item.
			if(activity.listMode){
				// The toggle entry is replaced in place at index 2, so the other entries keep
				// their positions and the switch cases still match.
				PopupMenuItem pmi2 = new PopupMenuItem(R.drawable.icon_enterprise_group, "组织显示");
				// 替换显示方式菜单项
				activity.mainPopup.items.remove(2);
				activity.mainPopup.items.add(2, pmi2);
				activity.show(activity.enterpriseLayout);
				activity.hide(activity.frameLayout);
				activity.listMode=false;
				activity.loadList(false);
			}else{
				// In this branch listMode is set before loadList; in the other it is set after the
				// layout swap. In both, loadList(false) runs once listMode holds its new value.
				activity.listMode=true;
				activity.loadList(false);
				PopupMenuItem pmi2 = new PopupMenuItem(R.drawable.icon_enterprise_list, "列表显示");
				// 替换显示方式菜单项
				activity.mainPopup.items.remove(2);
				activity.mainPopup.items.add(2, pmi2);
				activity.show(activity.frameLayout);
				activity.hide(activity.enterpriseLayout);
			}
			break;//切换组织结构和列表
		case 3:
			Intent intent = new Intent(activity.context, Circle_Name.class);
			// Circle creation opens Circle_Name with mode false and isnew true, as the secondary
			// menu does.
			intent.putExtra("mode", false); 
			intent.putExtra("isnew", true); 
			activity.startActivity(intent);
			break;//创建圈子
		case 4:
			activity.confirmExit();
			break;
		}
	}
}
