/*
 * Scrolls the contact list when a message arrives, using msg.what as the index.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;

final class SelectionScrollHandler extends Handler {

    final AddressBookActivity_Ver3 activity;

    SelectionScrollHandler(AddressBookActivity_Ver3 activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The list is selected one past msg.what, so what 4 selects position 5.
        activity.contactList.setSelection(msg.what + 1);
    }
}
