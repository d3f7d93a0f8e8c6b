/*
 * Confirm handler for the delete-all prompt. It calls chatDao.deleteByCircle with the pressed
 * message's getType() value inside an open/close pair. It then refreshes the chat list so the
 * result shows.
 */
package cn.beldano.um2.ui.circle;

import android.content.DialogInterface;

import cn.beldano.um2.data.store.CircleRecord;

final class DeleteAllMessagesConfirmListener implements DialogInterface.OnClickListener {
	final MessageActionDialogListener actionDialog;
	private final CircleRecord message;

	DeleteAllMessagesConfirmListener(MessageActionDialogListener actionDialog, CircleRecord message) {
		this.actionDialog = actionDialog;
		this.message = message;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.actionDialog.longClickListener.chat.chatDao.open();
		this.actionDialog.longClickListener.chat.chatDao.deleteByCircle(this.message.getType());
		this.actionDialog.longClickListener.chat.chatDao.close();
		this.actionDialog.longClickListener.chat.refreshMessageList(false);
	}
}
