/*
 * Clear-all button on the call log screen. If the list is empty it only shows a toast. Otherwise
 * it opens a confirm dialog whose positive button runs DeleteAllConfirmListener and whose negative
 * button only closes it.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

final class DeleteAllClickListener implements View.OnClickListener {
	final CallLogActivity activity;

	DeleteAllClickListener(CallLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The list must already have an adapter set before this click runs.
		if (activity.callLogList.getAdapter().isEmpty()) {
			ToastUtil.showShortToast(activity,
					activity.getString(R.string.delete_empty_calllog_prompt));
		} else {
			new AlertDialog.Builder(activity).setTitle(R.string.prompt)
					.setMessage(R.string.delete_all_calllog_prompt)
					.setPositiveButton(R.string.confirm,
							new DeleteAllConfirmListener(this))
					.setNegativeButton(R.string.cancel, null).show();
		}
	}
}
