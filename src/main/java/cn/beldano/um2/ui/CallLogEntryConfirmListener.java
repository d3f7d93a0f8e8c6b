/*
 * Confirm action for deleting one call log entry stored by the app. It removes the row that
 * matches the entry's number, type and date from the activity's database, then reloads the list.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.data.CallRecord;

final class CallLogEntryConfirmListener implements DialogInterface.OnClickListener {
	final CallLogItemLongClickListener owner;

	CallLogEntryConfirmListener(CallLogItemLongClickListener owner,CallRecord entry) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CallRecord flag = entry;
		owner.activity.callLogDb.deleteCallLog(flag.getNumber(),
				flag.getType(), flag.getDate());
		owner.activity.reloadCalls();
	}
	private final CallRecord entry;
}
