/*
 * Refreshes the contact search adapter on message 0 and ignores other codes; it is bound to the
 * looper of the thread that creates the adapter.
 */
package cn.beldano.um2.adapter;

import android.os.Handler;
import android.os.Message;

final class ContactListHandler2 extends Handler {
	final ContactSearchAdapter adapter;
	
	//handle事件
	ContactListHandler2(ContactSearchAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 0:
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
