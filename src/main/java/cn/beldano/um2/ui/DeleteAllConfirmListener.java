/*
 * Carries out the confirmed clear-all. On tab 1 it deletes all call logs; on any other tab it
 * deletes only the notice logs. It then reloads the list.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

final class DeleteAllConfirmListener implements DialogInterface.OnClickListener {
	final DeleteAllClickListener owner;

	DeleteAllConfirmListener(DeleteAllClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (owner.activity.currentTab == 1) {
			owner.activity.callLogDb.deleteAllCallLogs();
		} else {
			owner.activity.callLogDb.deleteNoticeCallLogs();
		}
		owner.activity.reloadCalls();
	}
}
