package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.data.MessageDetailDao;
import cn.beldano.um2.data.MessageEntry;
import cn.beldano.um2.data.MyApp;

/**
 * Restarts an upload to a fixed path and marks the message status 4 in database and memory.
 */
final class ResendFileSendClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final String path;
    private final MessageEntry message;

    ResendFileSendClickListener(MessageAdapter messageAdapter, String path, MessageEntry messageEntry) {
        adapter = messageAdapter;
        this.path = path;
        message = messageEntry;
    }

    public final void onClick(View view) {
        // The failed result of the last try is dropped, so the row shows this transfer. The
        // transfer starts before the status write, so a later database failure does not stop it.
        MyApp.instance.downloadStatus.remove(message.getContent());
        MyApp.instance.transferService.uploadFile(path, message.getContent(), adapter.uploadCallback);
        MessageDetailDao dao = new MessageDetailDao(adapter.context);
        dao.open();
        dao.updateMsgStatusByDateAndAddress(4, adapter.peerId, message.getDate());
        dao.close();
        message.setMsgStatus(4);
        adapter.refreshHandler.obtainMessage(0).sendToTarget();
    }
}
