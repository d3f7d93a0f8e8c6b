/*
 * Deletes all records for the screen's number from the app's call log database. It re-queries that
 * number so logs holds what remains, then calls deleteCallLogs for the number and points the
 * adapter at the new list before refreshing it.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

final class DeleteAllRecordsConfirmListener implements DialogInterface.OnClickListener {
	final DeleteAllRecordsClickListener owner;

	DeleteAllRecordsConfirmListener(DeleteAllRecordsClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The database is opened before the delete and re-query and closed right after them.
		owner.activity.callLogDb.open();
		owner.activity.callLogDb.deleteCallLogsByNumber(owner.activity.number);
		owner.activity.logs = owner.activity.callLogDb
				.queryCallLogsByNumber(owner.activity.number);
		owner.activity.callLogDb.close();
		owner.activity.deleteCallLogs(owner.activity.number);
		
		// The adapter must get the new list before notifyDataSetChanged, or it redraws the old
		// rows.
		owner.activity.callLogAdapter.records = owner.activity.logs;
		owner.activity.callLogAdapter.notifyDataSetChanged();
	
	
	
	}
	
}
