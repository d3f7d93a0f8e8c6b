/*
 * Builds a dialog from a layout for entering a member's name, phone, content text and a check box.
 * Mode 3 hides everything except the phone field; the other modes show all fields. The OK and
 * cancel buttons and the shared focus listener are each given this object, which holds the inputs,
 * the title and the callback. setContactInput fills the fields from existing data, and setCallback
 * stores the callback.
 */
package cn.beldano.um2.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.beldano.um2.R;

/**
 * 成员资料输入对话框: mode 1 新增, 2 编辑, 3 只输入号码.
 */
public final class MemberFooterView extends BaseDialog {
	int mode;
	EditText nameInput;
	EditText phoneInput;
	EditText contentInput;
	CheckBox checkBox;
	TextView titleView;
	DialogCallback callback;

	public MemberFooterView(Context context, int mode) {
		super(context);
		this.mode = mode;
		this.dialog = createDialog(context, R.layout.dialog_member_footer);
		this.titleView = (TextView) findView(R.id.footer_title);
		this.nameInput = (EditText) findView(R.id.footer_name);
		this.phoneInput = (EditText) findView(R.id.footer_phone);
		this.contentInput = (EditText) findView(R.id.footer_content);
		this.checkBox = (CheckBox) findView(R.id.footer_check);
		// One listener instance serves all three inputs.
		InputFocusListener focusListener = new InputFocusListener(this);
		this.nameInput.setOnFocusChangeListener(focusListener);
		this.phoneInput.setOnFocusChangeListener(focusListener);
		this.contentInput.setOnFocusChangeListener(focusListener);
		// 只输入号码时隐藏其余输入项
		if (mode == 3) {
			this.nameInput.setVisibility(View.GONE);
			this.contentInput.setVisibility(View.GONE);
			this.checkBox.setVisibility(View.GONE);
		}
		((Button) findView(R.id.footer_ok)).setOnClickListener(new CallBackClickListener(this));
		((Button) findView(R.id.footer_cancel)).setOnClickListener(new DismissClickListener(this));
	}

	public final void setTitle(String title) {
		this.titleView.setText(title);
	}

	public final void setCallback(DialogCallback callback) {
		this.callback = callback;
	}

	/**
	 * 编辑时填入原有资料
	 */
	public final void setContactInput(ContactInput input) {
		// All four fields are overwritten, including the ones hidden in mode 3.
		this.nameInput.setText(input.getName());
		this.phoneInput.setText(input.getPhone());
		this.contentInput.setText(input.getContent());
		this.checkBox.setChecked(input.isChecked());
	}
}
