/*
 * Opens the contacts insert screen for a new contact and prefills the phone field with the digits
 * typed on the dial pad.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

final class DialAddContactClickListener implements android.view.View.OnClickListener {
    final Calllog_DialActivity activity;

    DialAddContactClickListener(Calllog_DialActivity dialActivity) {
        activity = dialActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.INSERT", ContactsContract.Contacts.CONTENT_URI);
        // An empty dial number adds no extra, so the form opens with the phone field blank.
        if (Calllog_DialActivity.dialNumber.length() > 0)
            intent.putExtra("phone", Calllog_DialActivity.dialNumber);
        activity.startActivity(intent);
    }
}
