/*
 * Opens the personal card screen for a contact from the message list. The CallRecord2 is passed as
 * the "data" extra, and the tag extra is set to "msgLook".
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.CallRecord2;
import cn.beldano.um2.ui.Personal_Card;

final class ContactCardClickListener implements View.OnClickListener {
    private final CallRecord2 contact;
    final MessageListAdapter adapter;

    ContactCardClickListener(MessageListAdapter messageListAdapter, CallRecord2 record) {
        this.adapter = messageListAdapter;
        this.contact = record;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, Personal_Card.class);
        // The value under Personal_Card.TAG selects how the card screen is entered. Other
        // listeners send "umservice", "othersactivity" or "messsagedetailphoto".
        intent.putExtra(Personal_Card.TAG, "msgLook");
        intent.putExtra("data", this.contact);
        this.adapter.context.startActivity(intent);
    }
}
