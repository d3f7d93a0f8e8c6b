/*
 * Positive-button handler of the restore dialog. It writes the saved originalName and originalNum
 * back into the editor fields, splitting the number string over up to three rows.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * "互联网通讯录"编辑好友界面的恢复原数据确认框的"确定"按键的监听事件
 * 
 * <p>用于设置"互联网通讯录"编辑界面的恢复原数据
 */
final class EditInternetContactRestoreListener implements DialogInterface.OnClickListener {
	final EditInternetContact contact;

	EditInternetContactRestoreListener(EditInternetContact contact) {
		this.contact = contact;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (contact.originalName != null) {
			contact.nameEdit.setText(contact.originalName);
		}
		if (contact.originalNum != null) {
			// originalNum joins up to three numbers with "^#", and the regex escapes the caret.
			// For example, "111^#222" splits into two parts: num1Edit gets "111", and row 2 is
			// shown with "222".
			String[] nums = contact.originalNum.split("\\^#");
			int numLeng = nums.length;
			switch (numLeng) {
			case 1:
				contact.num1Edit.setText(nums[0]);
				break;
			case 2:						
				contact.num1Edit.setText(nums[0]);
				contact.num2Row.setVisibility(View.VISIBLE);
				contact.num2Edit.setText(nums[1]);
				break;
			case 3:
				contact.num1Edit.setText(nums[0]);
				contact.num2Row.setVisibility(View.VISIBLE);
				contact.num2Edit.setText(nums[1]);
				contact.num3Row.setVisibility(View.VISIBLE);
				contact.num3Edit.setText(nums[2]);
				break;
			// With more than three parts, every number field is left unchanged. Rows are only
			// shown here, never hidden, and fields past the part count keep their current text.
			default:
				break;
			}
		}
	}

}
