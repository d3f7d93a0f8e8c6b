/*
 * Resends a failed message from a chat row. The stored copy is deleted under the app-wide lock.
 * Then cards are refused with a toast, while other messages are sent again through MyApp and the
 * old row view is hidden. The list is redrawn and the detail activity reloads its messages.
 */
package cn.beldano.um2.adapter;

import android.view.View;
import android.widget.Toast;

import cn.beldano.um2.data.MessageDetailDao;
import cn.beldano.um2.data.MessageEntry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.ui.MessageDetailActivity;

final class ResendCardClickListener implements View.OnClickListener {
    private final MessageEntry message;
    final MessageAdapter adapter;
    private final View itemView;

    ResendCardClickListener(MessageAdapter messageAdapter, MessageEntry messageEntry, View view) {
        this.adapter = messageAdapter;
        this.message = messageEntry;
        this.itemView = view;
    }

    public final void onClick(View v) {
        // The delete runs under MyApp's globalLock, so it does not overlap other code that locks
        // the same object around database work.
        synchronized (MyApp.instance.globalLock) {
            MessageDetailDao dao = new MessageDetailDao(this.adapter.context);
            dao.open();
            dao.deleteByStatusAndDate(this.message.getStatus(), this.message.getDate());
            dao.close();
        }
        // Status values above 2000 are not sent again. Their stored row is still deleted above, so
        // after the reload the message is gone.
        if (this.message.getStatus() > 2000) {
            Toast.makeText(this.adapter.context, "抱歉:名片暂不支持重新发送", Toast.LENGTH_SHORT).show();
        } else {
            MyApp.instance.sendMessage(this.adapter.defaultAvatar, this.message.getContent(), this.adapter.peerId, this.adapter.peerName);
            this.itemView.setVisibility(View.GONE);
        }
        this.adapter.notifyDataSetChanged();
        // Reaches the detail activity through its static instance, which must be non-null here.
        MessageDetailActivity.instance.loadMessages();
    }
}
