/*
 * Builds a bottom-anchored menu dialog that closes when touched outside. buildDialog must run
 * before the dialog is used, since it creates both dialog and the item that dismisses it.
 */
package cn.beldano.um2.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import cn.beldano.um2.R;

/**
 * 固定菜单实现
 */
public final class MenuDialog{
	public Dialog dialog;
	TextView menuItem;
	Context context;
	
	public MenuDialog(Context ctxt){
		super();
		this.context=ctxt;
	}

	public final void buildDialog() {
		dialog = new Dialog(context, R.style.menudialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setContentView(R.layout.menudialog);        //布局
		menuItem = (TextView) dialog.findViewById(R.id.menu0); // 获取界面按钮
        // The single menu item opens the exit prompt and then closes this dialog.
        menuItem.setOnClickListener(new MenuItemClickListener(this)); // 注册监听函数
	}
}
