/*
 * When a MemberFooterView's confirm button is clicked, validates its fields and packs them into a
 * ContactInput. It hands that to the view's DialogCallback and closes the dialog. If input is
 * invalid it shows a toast and leaves the dialog open.
 */
package cn.beldano.um2.ui.view;

import android.view.View;

import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class CallBackClickListener implements View.OnClickListener {
	final MemberFooterView owner;

	CallBackClickListener(MemberFooterView owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		// Mode 3 requires only a phone number. Name, content and the checked flag stay null or
		// false in the ContactInput that is sent.
		if (this.owner.mode == 3) {
			if (StringUtils.isEmpty(this.owner.phoneInput.getText().toString())) {
				ToastUtil.showShortToast(this.owner.context, "号码不能为空!");
			} else {
				ContactInput input = new ContactInput();
				input.setPhone(this.owner.phoneInput.getText().toString());
				Logger.debug("call back");
				this.owner.callback.onCallBack(input);
				this.owner.dialog.dismiss();
			}
		} else if (StringUtils
				.isEmpty(this.owner.phoneInput.getText().toString())) {
			ToastUtil.showShortToast(this.owner.context, "请输入号码");
		} else if (StringUtils.isEmpty(this.owner.nameInput.getText().toString())) {
			ToastUtil.showShortToast(this.owner.context, "请输入姓名");
		} else {
			ContactInput input = new ContactInput();
			input.setName(this.owner.nameInput.getText().toString());
			input.setPhone(this.owner.phoneInput.getText().toString());
			input.setChecked(this.owner.checkBox.isChecked());
			input.setContent(this.owner.contentInput.getText().toString());
			Logger.debug("call back");
			this.owner.callback.onCallBack(input);
			this.owner.dialog.dismiss();
		}
	}
}
