/*
 * Handles the three-item popup: display toggle at 0, create circle at 1 and exit confirmation at
 * 2, matching cases 2 to 4 of the five-item main menu. It edits the same mainPopup items list, so
 * here the toggle entry is replaced at index 0.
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
 * 添加按钮的menu的执行方法
 */
final class SecondaryMenuItemClickListener implements AdapterView.OnItemClickListener {
	final AddressBookActivity_Ver3 activity;
	SecondaryMenuItemClickListener(AddressBookActivity_Ver3 activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView parent2, View view, int position, long id) {
		// Shorter menu: the display-mode item is at index 0.
		activity.mainPopup.dismiss();
		switch(position){
		case 0:
			Logger.debug("isExpand->"+activity.listMode);
			ToastUtil.showShortToast(activity.context, "切换企业用户列表");
			// This is the same two-way toggle as in the main menu. listMode true swaps in the
			// organisation entry and enterpriseLayout, and false swaps in the list entry and
			// frameLayout. Each branch flips listMode and calls loadList(false).
			if(activity.listMode){
				PopupMenuItem pmi2 = new PopupMenuItem(R.drawable.icon_enterprise_group, "组织显示");
				// 替换显示方式菜单项
				activity.mainPopup.items.remove(0);
				activity.mainPopup.items.add(0, pmi2);
				activity.show(activity.enterpriseLayout);
				activity.hide(activity.frameLayout);
				activity.listMode=false;
				activity.loadList(false);
			}else{
				activity.listMode=true;
				activity.loadList(false);
				PopupMenuItem pmi2 = new PopupMenuItem(R.drawable.icon_enterprise_list, "列表显示");
				// 替换显示方式菜单项
				activity.mainPopup.items.remove(0);
				activity.mainPopup.items.add(0, pmi2);
				activity.show(activity.frameLayout);
				activity.hide(activity.enterpriseLayout);
			}
			break;//切换组织结构和列表
		case 1:
			Intent intent = new Intent(activity.context, Circle_Name.class);
			intent.putExtra("mode", false); 
			intent.putExtra("isnew", true); 
			activity.startActivity(intent);
			break;//创建圈子
		case 2:
			activity.confirmExit();
			break;
		}
	}
}
