/*
 * Retries downloading a received file. If the adapter reports transfer as available, the download
 * starts with the adapter's callback, status 4 is stored and set on the entry, and a redraw is
 * posted.
 */
package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.data.MessageDetailDao;
import cn.beldano.um2.data.MessageEntry;
import cn.beldano.um2.data.MyApp;

final class ResendMessageClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final MessageEntry message;

    ResendMessageClickListener(MessageAdapter messageAdapter, MessageEntry messageEntry) {
        adapter = messageAdapter;
        message = messageEntry;
    }

    public final void onClick(View view) {
        // When transfer is unavailable the click does nothing, and the status in the database
        // stays as it was.
        if (!MessageAdapter.isTransferUnavailable(adapter)) {
            MyApp.instance.transferService.downloadFile(message.getContent(), adapter.downloadCallback);
            MessageDetailDao dao = new MessageDetailDao(adapter.context);
            dao.open();
            dao.updateMsgStatusByDateAndAddress(4, adapter.peerId, message.getDate());
            dao.close();
            message.setMsgStatus(4);
            adapter.refreshHandler.obtainMessage(0).sendToTarget();
        }
    }
}
