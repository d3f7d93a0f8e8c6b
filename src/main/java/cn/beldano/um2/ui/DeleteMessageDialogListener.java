/*
 * Confirm handler that deletes every messageDb row matching the item's number and flag, then posts
 * what 3 so the activity reloads its list.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.data.CallRecord2;

final class DeleteMessageDialogListener implements DialogInterface.OnClickListener {
	private final CallRecord2 item;
	final MessageActivity_Ver3 activity;

	DeleteMessageDialogListener(MessageActivity_Ver3 activity,
			CallRecord2 item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		activity.messageDb.open();
		// The item's flag is passed as the log type, so only rows of that kind are removed.
		activity.messageDb.deleteByNumberAndLogType(item.getNumber(), item.getFlag());
		activity.messageDb.close();
		activity.handler.obtainMessage(3).sendToTarget();
	}
}
