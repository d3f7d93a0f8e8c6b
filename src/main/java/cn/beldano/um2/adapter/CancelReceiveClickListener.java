/*
 * Cancels a file receive from a chat row. The click writes status 8 for the message to the
 * database, sets the same status on the in-memory entry, hides the row's buttons and asks the list
 * to redraw.
 */
package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.data.MessageDetailDao;
import cn.beldano.um2.data.MessageEntry;

final class CancelReceiveClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final FileActionHolder receiveHolder;
    private final MessageEntry message;

    CancelReceiveClickListener(MessageAdapter messageAdapter, MessageEntry messageEntry, FileActionHolder fileActionHolder) {
        adapter = messageAdapter;
        message = messageEntry;
        receiveHolder = fileActionHolder;
    }

    public final void onClick(View view) {
        MessageDetailDao dao = new MessageDetailDao(adapter.context);
        dao.open();
        // The database write comes first. Setting the status on the shared MessageEntry afterwards
        // keeps the shown list in step without reloading every message from storage.
        dao.updateMsgStatusByDateAndAddress(8, adapter.peerId, message.getDate());
        dao.close();
        message.setMsgStatus(8);
        receiveHolder.setButtonsVisible(false);
        adapter.notifyDataSetChanged();
    }
}
