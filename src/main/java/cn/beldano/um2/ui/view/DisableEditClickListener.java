/*
 * When the picker is clicked, stops the focused child from taking keyboard input and clears focus,
 * so the date changes only through the picker's own controls.
 */
package cn.beldano.um2.ui.view;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import cn.beldano.um2.toolKits.Logger;

//禁用DatePicker的内置EditText
final class DisableEditClickListener implements View.OnClickListener {
	//所属时间对话框
	final DateSelectDialog owner;

	DisableEditClickListener(DateSelectDialog dateSelectDialog) {
		super();
		this.owner = dateSelectDialog;
	}

	@Override
	public final void onClick(View source) {
		try {
			//禁用输入框的键盘输入
			EditText viewById = (EditText) owner.datePicker.findFocus();
			viewById.setInputType(InputType.TYPE_NULL);
		} catch (Exception ex) {
			Logger.error("禁用DatePicker编辑框失败！" + ex.toString());
		}
		owner.datePicker.clearFocus();
	}
}
