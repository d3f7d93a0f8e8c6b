/*
 * Opens a confirmation dialog for deleting every call record with the contact shown on this
 * screen. The message is built around the current text of nameView, and confirming runs
 * DeleteAllRecordsConfirmListener.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;

final class DeleteAllRecordsClickListener implements View.OnClickListener {
	final CallOnePeopleAllLogActivity activity;

	DeleteAllRecordsClickListener(CallOnePeopleAllLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		StringBuilder sb;
		sb = new StringBuilder("确定删除与“");
		sb.append(activity.nameView.getText());
		sb.append("”的全部通话记录？");
		(new AlertDialog.Builder(activity.context)).setTitle("提示")
				.setMessage(sb.toString()).setPositiveButton("确定",
						new DeleteAllRecordsConfirmListener(this))
				.setNegativeButton("取消", null).show();

	}
}
