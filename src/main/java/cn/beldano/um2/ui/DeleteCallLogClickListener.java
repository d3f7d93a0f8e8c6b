/*
 * Delete button on the call detail screen. Records with type below 4 get the system-log prompt and
 * a listener that deletes through the content resolver. Others get a listener that deletes from
 * the app's database. Cancel only closes the dialog.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.view.View;

import cn.beldano.um2.R;

final class DeleteCallLogClickListener implements View.OnClickListener {
	final CallDetailActivity activity;
	DeleteCallLogClickListener(CallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The resolver is fetched at click time and handed to the confirm listener.
		ContentResolver cr = activity.getContentResolver();
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);
		builder.setTitle(R.string.prompt);
		if (activity.callLog.getType() < 4) {
			builder.setMessage(R.string.delete_system_calllog_prompt);
			builder.setPositiveButton(R.string.confirm,
					new DeleteSystemLogConfirmListener(this, cr));
		} else {
			builder.setMessage(R.string.delete_calllog_prompt);
			builder.setPositiveButton(R.string.confirm,
					new DeleteCallLogConfirmListener(this));
		}
		builder.setNegativeButton(R.string.cancel, null).show();
	}
}
