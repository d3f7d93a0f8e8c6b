/*
 * Deletes one entry from the platform call log through the activity's content resolver, matching
 * number, type and date, then reloads the list.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.provider.CallLog;

import cn.beldano.um2.data.CallRecord;

final class DeleteLogEntryConfirmListener implements DialogInterface.OnClickListener {
	final CallLogItemLongClickListener owner;

	DeleteLogEntryConfirmListener(CallLogItemLongClickListener owner,CallRecord entry) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CallRecord flag = entry;
		// Type and date are passed as strings because selection arguments are strings. Every row
		// that matches all three values is removed, so duplicates go together.
		owner.activity.contentResolver.delete(
				CallLog.Calls.CONTENT_URI,
				"number=? and type=? and date=?",
				new String[] { flag.getNumber(),
						String.valueOf(flag.getType()),
						String.valueOf(flag.getDate()) });
		owner.activity.reloadCalls();
	}
	private final CallRecord entry;
}
