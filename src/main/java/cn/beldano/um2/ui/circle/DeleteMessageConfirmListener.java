/*
 * Confirm handler for deleting one message. The row is chosen through deleteByMsgDate by the
 * message's creation time, which is the timestamp stored when the row was inserted. The DAO is
 * opened and closed around that call, and the list is then refreshed.
 */
package cn.beldano.um2.ui.circle;

import android.content.DialogInterface;

import cn.beldano.um2.data.store.CircleRecord;

final class DeleteMessageConfirmListener implements DialogInterface.OnClickListener {
	final MessageActionDialogListener actionDialog;
	private final CircleRecord message;

	DeleteMessageConfirmListener(MessageActionDialogListener actionDialog, CircleRecord message) {
		this.actionDialog = actionDialog;
		this.message = message;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.actionDialog.longClickListener.chat.chatDao.open();
		this.message.getMessageId();
		this.actionDialog.longClickListener.chat.chatDao.deleteByMsgDate(this.message.getCreateTime());
		this.actionDialog.longClickListener.chat.chatDao.close();
		this.actionDialog.longClickListener.chat.refreshMessageList(false);
	}
}
