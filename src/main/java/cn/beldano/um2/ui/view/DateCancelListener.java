/*
 * Closes the date dialog's own window on cancel, so the selection callback is never called.
 */
package cn.beldano.um2.ui.view;

import android.view.View;

//处理日期选择取消
final class DateCancelListener implements View.OnClickListener {
	//所属日期对话框
	final DateSelectDialog owner;

	DateCancelListener(DateSelectDialog dateSelectDialog) {
		super();
		this.owner = dateSelectDialog;
	}

	@Override
	public final void onClick(View v) {
		owner.dateDialog.dismiss();
	}
}
