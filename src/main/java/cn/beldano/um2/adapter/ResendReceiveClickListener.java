/*
 * Retries the transfer for a voice or file message. The row label is changed first, then an upload
 * of the local path from the extra starts with the detail activity's send callback, and status 4
 * is stored and set on the entry.
 */
package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.data.MessageDetailDao;
import cn.beldano.um2.data.MessageEntry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.ui.MessageDetailActivity;

final class ResendReceiveClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final MessageEntry message;
    private final VoiceMessageHolder progressHolder;

    ResendReceiveClickListener(MessageAdapter messageAdapter, VoiceMessageHolder progressMessageHolder, MessageEntry messageEntry) {
        adapter = messageAdapter;
        progressHolder = progressMessageHolder;
        message = messageEntry;
    }

    public final void onClick(View view) {
        // The same availability check as the other transfer retries. If it fails, neither the
        // label nor the status changes.
        if (!MessageAdapter.isTransferUnavailable(adapter)) {
            progressHolder.setLevelText("重新接收...");
            // Uses the callback held by the static MessageDetailActivity instance, not the
            // adapter's own upload callback, so that activity must exist.
            MyApp.instance.transferService.uploadFile(message.getExtra(), message.getContent(), MessageDetailActivity.instance.sendCallback);
            MessageDetailDao dao = new MessageDetailDao(adapter.context);
            dao.open();
            dao.updateMsgStatusByDateAndAddress(4, adapter.peerId, message.getDate());
            dao.close();
            message.setMsgStatus(4);
            adapter.refreshHandler.obtainMessage(0).sendToTarget();
        }
    }
}
