/*
 * Opens the internet address book's confirm dialog with code 1 on each tap; unlike the backup
 * button, it checks no local count first.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class RestoreClickListener implements View.OnClickListener {

    final AddressBook_Internet activity;

    RestoreClickListener(AddressBook_Internet activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showConfirmDialog(activity, 1);
    }
}
