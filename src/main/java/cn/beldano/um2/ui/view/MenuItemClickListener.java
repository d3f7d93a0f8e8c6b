package cn.beldano.um2.ui.view;

import android.view.View;

import cn.beldano.um2.toolKits.ToastUtil;

//菜单按钮点击事件监听
final class MenuItemClickListener implements View.OnClickListener {
	// 所属菜单对话框
	final MenuDialog owner;
	
	MenuItemClickListener(MenuDialog menuDialog) {
		super();
		this.owner = menuDialog;
	}

	/**
	 * Asks whether to exit, then closes the menu.
	 */
	@Override
	public final void onClick(View v) {
		ToastUtil.showExitDialog(owner.context);
		owner.dialog.dismiss();
	}
}
