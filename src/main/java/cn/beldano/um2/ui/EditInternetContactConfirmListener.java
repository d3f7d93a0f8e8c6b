/*
 * Click handler for the editor's button. When hasChanged reports edits, it asks the user through
 * showDiscardDialog; with no edits, it closes the editor at once.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * "互联网通讯录"编辑好友界面的保存按键点击事件监听器
 * 
 * <p>用于"互联网通讯录"编辑界面的保存按键点击事件
 */
final class EditInternetContactConfirmListener implements View.OnClickListener {
	final EditInternetContact contact;

	EditInternetContactConfirmListener(EditInternetContact contact) {
		this.contact = contact;		
	}

	@Override
	public final void onClick(View v) {
		if (contact.hasChanged()) {
			contact.showDiscardDialog(contact);
		} else {
			contact.finish();
		}
	}
	
}
