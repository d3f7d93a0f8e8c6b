/*
 * Resends a file message through the detail activity. Status 1 is written to the database and the
 * entry, a redraw is posted to the adapter's handler, and then the activity sends the file from
 * the local path in the message extra.
 */
package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.data.MessageDetailDao;
import cn.beldano.um2.data.MessageEntry;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.MessageDetailActivity;

final class ResendFileClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final MessageEntry message;

    ResendFileClickListener(MessageAdapter messageAdapter, MessageEntry messageEntry) {
        adapter = messageAdapter;
        message = messageEntry;
    }

    public final void onClick(View view) {
        // Guards both the static activity and an empty path. Either case shows a failure toast and
        // leaves the status unchanged.
        if (MessageDetailActivity.instance == null || message.getExtra().length() <= 0) {
            ToastUtil.showShortToast(adapter.context, "重发失败");
            return;
        }
        Logger.verbose("detail.getLocalPath():" + message.getExtra());
        MessageDetailDao dao = new MessageDetailDao(adapter.context);
        dao.open();
        dao.updateMsgStatusByDateAndAddress(1, adapter.peerId, message.getDate());
        dao.close();
        message.setMsgStatus(1);
        // The redraw is posted to the handler instead of called directly, so it runs when the
        // handler processes what 0.
        adapter.refreshHandler.obtainMessage(0).sendToTarget();
        MessageDetailActivity.instance.sendFileMessage(message.getExtra(), message.getContent());
    }
}
