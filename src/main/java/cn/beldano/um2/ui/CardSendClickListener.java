/*
 * Opens the personal-card picker only when the recipient field holds a valid mobile number, and
 * otherwise shows a toast asking the user to choose a contact first.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class CardSendClickListener implements View.OnClickListener {
	final CreateMessageActivity_New activity;

	CardSendClickListener(CreateMessageActivity_New cman) {
		this.activity = cman;
	}

	@Override
	public void onClick(View view) {
		String str = this.activity.viewHolder.contactInput.getText().toString();
		// Text such as "123<x>" is cut to "123". The test is > 0, so a '<' at position 0 leaves
		// the string whole.
		if (str.indexOf("<") > 0) {
			str = str.substring(0, str.indexOf("<"));
		}

		if ((str == null) || (!StringUtils.isMobileNumber(str))) {
			ToastUtil.showShortToast(this.activity.context, "请先选择联系人，才能发送名片");
		} else {
			Intent intent = new Intent(this.activity.context, PersonalCardSelectActivity.class);
			intent.putExtra("tag", 1);

			// Request code 2 lets the activity recognise the picker's result. The popup menu is
			// dismissed after the picker starts.
			this.activity.startActivityForResult(intent, 2);
			this.activity.popupWindow.dismiss();
		}
	}
}
