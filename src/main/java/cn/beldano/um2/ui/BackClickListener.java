/*
 * Click listener that sends a tap straight to the internet address book activity's back handling,
 * as if the back key were pressed.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final AddressBook_Internet activity;

    BackClickListener(AddressBook_Internet activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
