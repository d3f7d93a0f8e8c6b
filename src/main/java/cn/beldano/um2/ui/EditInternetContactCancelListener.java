/*
 * Negative-button handler of the restore dialog in the contact editor. It finishes
 * EditInternetContact without writing the original values back into the fields.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

/**
 * "互联网通讯录"编辑好友界面的恢复原数据确认框的"取消"按键的监听事件
 * 
 * <p>用于关闭"互联网通讯录"编辑界面
 */
final class EditInternetContactCancelListener implements DialogInterface.OnClickListener {
	final EditInternetContact contact;

	EditInternetContactCancelListener(EditInternetContact contact) {
		this.contact = contact;
	}

	public final void onClick(DialogInterface dialog, int which) {
		 contact.finish();
	}

}
