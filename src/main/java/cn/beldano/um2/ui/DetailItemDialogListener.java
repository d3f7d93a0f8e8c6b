/*
 * Handles the four-item menu shown on a long press of an ordinary message: copy, delete this
 * message, delete all messages with this number, or send the text as an SMS. The delete branches
 * follow DeleteAllDialogListener: messageDb changes first, the list refreshes, then chatDb is
 * brought in line. Item positions must match the order of menuOptions in
 * DetailItemLongClickListener.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.beldano.um2.data.CallRecord2;
import cn.beldano.um2.data.MessageEntry;

final class DetailItemDialogListener implements DialogInterface.OnClickListener {
	private final MessageEntry entry;
	final DetailItemLongClickListener owner;

	DetailItemDialogListener(DetailItemLongClickListener owner,
			MessageEntry entry) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		switch (which) {
		case 0:
			// Item 0 copies the raw message content to the clipboard.
			this.owner.activity.clipBoardManager.setText(this.entry.getContent());
			break;
		case 1:
			long time = this.entry.getDate();
			String number = this.entry.getNumber();
			owner.activity.messageDb.open();
			owner.activity.messageDb.deleteByStatusAndDate(this.entry.getStatus(), this.entry.getDate());
			owner.activity.refreshMessages();
			// This lookup comes after the delete and is used only if chatDb also drops a row.
			CallRecord2 session = owner.activity.messageDb.findByAddress(number);
			owner.activity.messageDb.close();

			owner.activity.chatDb.open();
			// The chat record is saved again from the session only when this delete hit a row and
			// a session exists.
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
		case 2:
			owner.activity.messageDb.open();
			owner.activity.messageDb.deleteByAddress(entry.getNumber());
			owner.activity.refreshMessages();
			owner.activity.messageDb.close();

			owner.activity.chatDb.open();
			// Only chatDb rows of log type 0 for this number are removed.
			owner.activity.chatDb.deleteByNumberAndLogType(entry.getNumber(), 0);
			owner.activity.chatDb.close();
			break;
		case 3:
			// setType below clears the tel: data on the intent. So the number also goes in the
			// "address" extra and the text in "sms_body".
			Uri smsUri = Uri.parse("tel:" + MessageDetailActivity.phoneNumber);
			Intent smsIntent = new Intent("android.intent.action.VIEW", smsUri);
			smsIntent.putExtra("address", MessageDetailActivity.phoneNumber);
			smsIntent.putExtra("sms_body", this.entry.getContent());
			smsIntent.setType("vnd.android-dir/mms-sms");
			owner.activity.startActivity(smsIntent);
			break;
		default:
			break;
		}
	}
}
