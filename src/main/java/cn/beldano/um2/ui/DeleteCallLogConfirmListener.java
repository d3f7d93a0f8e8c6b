/*
 * Deletes the detail screen's record from the app's call log database, matched on number, type and
 * date. It then finishes the detail activity.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

final class DeleteCallLogConfirmListener implements DialogInterface.OnClickListener {
	final DeleteCallLogClickListener owner;

	DeleteCallLogConfirmListener(DeleteCallLogClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.callLogDb.deleteCallLog(
				owner.activity.callLog.getNumber(),
				owner.activity.callLog.getType(),
				owner.activity.callLog.getDate());
		owner.activity.finish();
	}
}
