/*
 * Confirm handler for deleting a contact-card message. It removes the one entry whatever button
 * index arrives, then refreshes the list. When chatDb drops a row for the same number and date, it
 * saves a chat record rebuilt from the session that messageDb returns for that number.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.data.CallRecord2;
import cn.beldano.um2.data.MessageEntry;

final class DeleteCardDialogListener implements DialogInterface.OnClickListener {
	private final MessageEntry entry;
	final DetailItemLongClickListener owner;

	DeleteCardDialogListener(DetailItemLongClickListener owner,
			MessageEntry entry) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		long time = this.entry.getDate();
		String number = this.entry.getNumber();
		// messageDb stays open for both the delete and the lookup that follows, and is closed only
		// after both.
		owner.activity.messageDb.open();
		owner.activity.messageDb.deleteByStatusAndDate(this.entry.getStatus(), this.entry.getDate());
		owner.activity.refreshMessages();
		CallRecord2 session = owner.activity.messageDb.findByAddress(number);
		owner.activity.messageDb.close();

		owner.activity.chatDb.open();
		// saveMessageByUmid is skipped when nothing was deleted or no session was found.
		if (owner.activity.chatDb.deleteByNumberAndDate(number, time) > 0) {
			if (session != null) {
				owner.activity.chatDb.saveMessageByUmid(owner.activity.displayName,
						session.getNumber(), session.getRemark(),
						session.getEndTime(), session.getDuration(),
						owner.activity.umId, true);
			}
		}
		owner.activity.chatDb.close();
	}
}
