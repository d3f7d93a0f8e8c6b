/*
 * Cancels an outgoing request from a chat row. It writes status 8 for the message to the database,
 * sets the same status on the entry, hides the request row's buttons and redraws the list.
 */
package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.data.MessageDetailDao;
import cn.beldano.um2.data.MessageEntry;

final class CancelSendClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final MessageEntry message;
    private final RequestHolder itemHolder;

    CancelSendClickListener(MessageAdapter messageAdapter, MessageEntry messageEntry, RequestHolder contactRequestHolder) {
        adapter = messageAdapter;
        message = messageEntry;
        itemHolder = contactRequestHolder;
    }

    public final void onClick(View view) {
        MessageDetailDao dao = new MessageDetailDao(adapter.context);
        dao.open();
        // The stored message is matched by the adapter's peerId plus this message's date. That is
        // the same pair and the same value the receive-side cancel writes.
        dao.updateMsgStatusByDateAndAddress(8, adapter.peerId, message.getDate());
        dao.close();
        message.setMsgStatus(8);
        itemHolder.setButtonsVisible(false);
        adapter.notifyDataSetChanged();
    }
}
