/*
 * Starts a backup only when local contacts exist: with a count above zero it opens the confirm
 * dialog with code 0, otherwise it shows a toast saying there is nothing to back up.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.Toast;

final class BackupClickListener implements View.OnClickListener {

    final AddressBook_Internet activity;

    BackupClickListener(AddressBook_Internet activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.countLocalContacts() > 0) {
            activity.showConfirmDialog(activity, 0);
            return;
        }
        Toast.makeText(activity, "本地没有联系人，无需备份", Toast.LENGTH_SHORT).show();
    }
}
