/*
 * Handles the two-item delete menu for a message entry: item 0 removes only that entry, and item 1
 * removes every message with its number. Each branch changes messageDb first and refreshes the
 * list, then brings chatDb in line. Each database is opened just before use and closed after.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.data.CallRecord2;
import cn.beldano.um2.data.MessageEntry;

final class DeleteAllDialogListener implements DialogInterface.OnClickListener {
	private final MessageEntry entry;
	final DetailItemLongClickListener owner;

	DeleteAllDialogListener(DetailItemLongClickListener owner,
			MessageEntry entry) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		switch (which) {
		case 0:
			// Date and number are read up front because both databases are matched on them.
			long time = this.entry.getDate();
			String number = this.entry.getNumber();
			owner.activity.messageDb.open();
			owner.activity.messageDb.deleteByStatusAndDate(this.entry.getStatus(), this.entry.getDate());
			owner.activity.refreshMessages();
			// Looked up after the delete. The result is used only if chatDb also deletes a row.
			CallRecord2 session = owner.activity.messageDb.findByAddress(number);
			owner.activity.messageDb.close();

			owner.activity.chatDb.open();
			// A chat record is saved again from the session's number, remark, end time and
			// duration only when chatDb removed at least one row for this number and time and a
			// session was found.
			if (owner.activity.chatDb.deleteByNumberAndDate(number, time) > 0) {
				if (session != null) {
					owner.activity.chatDb.saveMessageByUmid(owner.activity.displayName,
							session.getNumber(), session.getRemark(),
							session.getEndTime(), session.getDuration(),
							owner.activity.umId, true);
				}
			}
			owner.activity.chatDb.close();
			break;
		case 1:
			owner.activity.messageDb.open();
			owner.activity.messageDb.deleteByAddress(entry.getNumber());
			owner.activity.refreshMessages();
			owner.activity.messageDb.close();

			owner.activity.chatDb.open();
			// Log type 0 limits the chatDb delete to rows of that type for this number.
			owner.activity.chatDb.deleteByNumberAndLogType(entry.getNumber(), 0);
			owner.activity.chatDb.close();
			break;
		default:
			break;
		}
	}
}
