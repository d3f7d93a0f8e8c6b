/*
 * Confirm-button handler for deleting a conversation row. It deletes the record's entries by
 * number and flag, then rebuilds the message-list adapter from a fresh queryAll. For request rows
 * it also deletes the matching state in conversationLoader. The adapter is installed on the list
 * last.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.adapter.MessageListAdapter;
import cn.beldano.um2.data.CallRecord2;

final class MessageDeleteConfirmListener implements DialogInterface.OnClickListener {
	final MessageItemLongClickListener parent;

	private final CallRecord2 item;

	MessageDeleteConfirmListener(MessageItemLongClickListener messageItemLongClickListener,
                                 CallRecord2 item) {
        this.parent = messageItemLongClickListener;
		this.item = item;
	}

	public final void onClick(DialogInterface dialog, int which) {

		parent.activity.dbHelper.open();
		parent.activity.dbHelper.deleteByNumberAndLogType(item.getNumber(), item.getFlag());
		parent.activity.cursor = parent.activity.dbHelper.queryAll();
		parent.activity.cursorAdapter = new MessageListAdapter(parent.activity, parent.activity.cursor);
		parent.activity.cursor.close();
        parent.activity.dbHelper.close();
		// Only positive flags reach conversationLoader. Flag 2 maps to state 0 and any other
		// positive flag maps to state 1, so flag 1 deletes state 1.
		if (item.getFlag() > 0) {
            int flag = item.getFlag() == 2 ? 0 : 1;
            parent.activity.conversationLoader.open();
            parent.activity.conversationLoader.deleteByState(flag);
            parent.activity.conversationLoader.close();
		}
		parent.activity.messageList.setAdapter(parent.activity.cursorAdapter);
	}

}
