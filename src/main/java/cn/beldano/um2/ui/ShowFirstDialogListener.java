/*
 * Asks the newer settings screen to show its managed dialog with id 0; the activity's dialog
 * callbacks decide its content.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 
 * 〈一句话功能简述〉显示编号为0的对话框
 * 
 */
final class ShowFirstDialogListener implements OnClickListener {

	final UMSystemSetting_New newSetting;
	
	ShowFirstDialogListener(UMSystemSetting_New p_setting){
		this.newSetting=p_setting;
	}

	@Override
	public final void onClick(View v) {
		newSetting.showDialog(0);
	}

}
