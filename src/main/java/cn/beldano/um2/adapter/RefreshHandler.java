/*
 * Redraws the message list when a message with what 0 arrives, then passes every message on to the
 * base Handler.
 */
package cn.beldano.um2.adapter;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    final MessageAdapter adapter;

    RefreshHandler(MessageAdapter messageAdapter) {
        this.adapter = messageAdapter;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.adapter.notifyDataSetChanged();
                break;
        }
        // Runs for every code, including 0, after the optional redraw.
        super.handleMessage(message);
    }
}
