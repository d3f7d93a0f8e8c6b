/*
 * Refreshes its adapter through notifyDataSetChanged when a message with what 0 arrives, on the
 * looper of the creating thread; other messages are ignored.
 */
package cn.beldano.um2.adapter;

import android.os.Handler;
import android.os.Message;

final class ContactListHandler extends Handler {
    final ContactListAdapter adapter;

    ContactListHandler(ContactListAdapter adapter) {
        super();
    	this.adapter=adapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0x00: {
            this.adapter.notifyDataSetChanged();
            break;
        }

        }
    }
}
