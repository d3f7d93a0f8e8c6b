/*
 * Redraws the message list when it gets a message with what 0 and ignores every other code.
 */
package cn.beldano.um2.adapter;

import android.os.Handler;
import android.os.Message;

final class DetailRefreshHandler extends Handler {
    final MessageAdapter adapter;

    DetailRefreshHandler(MessageAdapter messageAdapter) {
        this.adapter = messageAdapter;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.adapter.notifyDataSetChanged();
                break;
        }
    }
}
