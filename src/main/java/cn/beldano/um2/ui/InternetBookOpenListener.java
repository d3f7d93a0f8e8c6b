/*
 * Starts the AddressBook_Internet activity on each click. The intent is built with the owning
 * activity's context and carries no extras.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

/**
 * 打开网络地址簿（AddressBook_Internet）
 */
final class InternetBookOpenListener implements View.OnClickListener {
    final AddressBookActivity activity;

    InternetBookOpenListener(AddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.context, AddressBook_Internet.class);
        activity.startActivity(intent);
    }
}
