/*
 * Long-press handler for the call log list that asks for confirmation before deleting the pressed
 * entry. Entries with type below 4 get the system-log prompt and a listener that deletes through
 * the content resolver. Others get a listener that deletes from the app's own database.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.CallRecord;

final class CallLogItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final CallLogActivity activity;

	CallLogItemLongClickListener(CallLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
		android.app.AlertDialog.Builder builder;
		int index = position;
		CallRecord item = (CallRecord) CallLogActivity.callLogAdapter.logs
				.get(index);
		builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.prompt);
		// For example, a record of type 2 takes this branch and a record of type 5 takes the else
		// branch.
		if (item.getType() < 4) {
			builder.setMessage(R.string.delete_system_calllog_prompt);
			builder.setPositiveButton(R.string.confirm,
					new DeleteLogEntryConfirmListener(this, item));
		} else {
			builder.setMessage(R.string.delete_calllog_prompt);
			builder.setPositiveButton(R.string.confirm,
					new CallLogEntryConfirmListener(this, item));
		}
		// The negative button has no listener, so Cancel only closes the dialog.
		builder.setNegativeButton(R.string.cancel, null).show();
		// Returning true consumes the press, so the normal click handling does not follow.
		return true;
	}
}
