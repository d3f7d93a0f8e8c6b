/*
 * Acts on the item chosen in the long-press menu. Index 0 copies the message text to the
 * clipboard, 1 asks to delete just this message, and 2 asks to delete all. The two delete prompts
 * pass the message to their confirm listeners, which reach the chat through longClickListener.
 */
package cn.beldano.um2.ui.circle;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.beldano.um2.R;
import cn.beldano.um2.data.store.CircleRecord;

final class MessageActionDialogListener implements DialogInterface.OnClickListener {
	final ChatMessageLongClickListener longClickListener;
	private final CircleRecord message;

	MessageActionDialogListener(ChatMessageLongClickListener longClickListener, CircleRecord message) {
		this.longClickListener = longClickListener;
		this.message = message;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// which is the list item index and follows the order of the actions array in
		// ChatMessageLongClickListener. Any other value does nothing.
		switch (which) {
		case 0:
			this.longClickListener.chat.clipboardManager.setText(this.message.getContent());
			break;
		case 1:
			// Deleting needs a second confirmation, so nothing is removed until that dialog's
			// positive button is pressed.
			AlertDialog.Builder dialog2 = new AlertDialog.Builder(this.longClickListener.chat.context);
			dialog2.setTitle(R.string.prompt);
			dialog2.setMessage("你确定要删除这条消息吗?");
			dialog2.setPositiveButton(R.string.confirm, new DeleteMessageConfirmListener(this, this.message));
			dialog2.setNegativeButton(R.string.cancel, null);
			dialog2.show();
			break;
		case 2:
			AlertDialog.Builder builder = new AlertDialog.Builder(this.longClickListener.chat.context);
			builder.setTitle(R.string.prompt);
			builder.setMessage(this.longClickListener.chat
					.getString(R.string.chat_del_alllog_prompt));
			builder.setPositiveButton(R.string.confirm, new DeleteAllMessagesConfirmListener(this, this.message));
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
		}
	}
}
